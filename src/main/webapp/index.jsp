<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>DSM</title></head><body><p>DSM service is running.</p></body></html>
