<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.io.StringReader,javax.xml.parsers.DocumentBuilderFactory,org.xml.sax.InputSource,com.dranotix.ui1.TreeviewItem,com.dranotix.ui1.gdl.GDLReader" %>
<%@ taglib prefix="ui" uri="urn:ui1" %>
<%-- Example page of the ui1 tag library. The form posts back to itself, so sort, selection, paging,
     tab and tree state round-trip through the hidden fields the tags write. --%>
<%
	String[][] hosts = {
		{"web01", "Online", "Linux", "12"}, {"web02", "Online", "Linux", "3"}, {"db01", "Offline", "Linux", "0"},
		{"mail", "Online", "Windows", "41"}, {"files", "Warning", "Windows", "7"}, {"build", "Online", "Linux", "25"},
		{"proxy", "Warning", "Linux", "9"}, {"dc01", "Online", "Windows", "2"}};
	List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	for (String[] h : hosts) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", h[0]);
		row.put("status", h[1]);
		row.put("platform", h[2]);
		row.put("events", Integer.valueOf(h[3]));
		rows.add(row);
	}
	// The table does not sort: the page sorts by the column the table posts back.
	final String sortName = request.getParameter("hosts_sortColumnName") == null ? "name" : request.getParameter("hosts_sortColumnName");
	final boolean sortAsc = !"false".equals(request.getParameter("hosts_sortAsc"));
	Collections.sort(rows, new Comparator<Map<String, Object>>() {
		@SuppressWarnings("unchecked")
		public int compare(Map<String, Object> a, Map<String, Object> b) {
			int c = ((Comparable<Object>) a.get(sortName)).compareTo(b.get(sortName));
			return sortAsc ? c : -c;
		}
	});
	final int pageSize = 5;
	int offset = request.getParameter("paging_offset") == null ? 0 : Integer.parseInt(request.getParameter("paging_offset"));
	int last = ((rows.size() - 1) / pageSize) * pageSize;
	List<Map<String, Object>> pageRows = rows.subList(offset, Math.min(offset + pageSize, rows.size()));

	TreeviewItem root = new TreeviewItem();
	root.setId("all");
	root.setRoot(true);
	root.setText("All computers");
	root.setIcon("images/blank.gif");
	String[][] groups = {{"servers", "Servers", "web01", "web02", "db01"}, {"desktops", "Desktops", "mail", "files"}};
	for (String[] g : groups) {
		TreeviewItem group = new TreeviewItem();
		group.setId(g[0]);
		group.setText(g[1]);
		group.setIcon("images/blank.gif");
		root.addChild(group);
		for (int i = 2; i < g.length; i++) {
			TreeviewItem host = new TreeviewItem();
			host.setId(g[i]);
			host.setText(g[i]);
			host.setIcon("images/blank.gif");
			group.addChild(host);
		}
	}

	String date = request.getParameter("scanDate") == null ? "2024-05-17" : request.getParameter("scanDate");
	String time = request.getParameter("scanTime") == null ? "08:00" : request.getParameter("scanTime");
	String policy = request.getParameter("policy") == null ? "strict" : request.getParameter("policy");
	String platform = request.getParameter("platform") == null ? "linux" : request.getParameter("platform");
	String selectedTab = null; // set in the tab group's body, once the tag has read the posted index
%>
<!DOCTYPE html>
<html>
<head>
<ui:title text="ui1 example"/>
<link rel="stylesheet" href="ui1/lib/virtual-select.min.css" />
<link rel="stylesheet" href="ui1/ui1.css" />
<script src="ui1/lib/jquery.min.js"></script>
<script src="ui1/lib/virtual-select.min.js"></script>
<script src="ui1/ui1.js"></script>
<script>
function pageStatus(text) { document.getElementById('status').innerHTML = text; }
function pageSubmit() { document.getElementById('f').submit(); }
</script>
</head>
<body>
<form id="f" method="post" action="ui1example.jsp">
<ui:message id="msg" text="Right-click a table row for its menu. Sorting, paging and the tabs post the form." animate="true" autoDisplay="true" />
<div>Status: <span id="status"></span></div>

<table><tr>
<ui:toolbarItem id="tbRefresh" text="Refresh" onclick="pageSubmit();" tooltip="Post the form" />
<ui:toolbarSpacer />
<ui:toolbarItem id="tbActions" text="Actions" displayDropArrow="true" tidyMenuOnClick="actionsMenu" />
</tr></table>
<ui:toolbarDropMenu id="actionsMenu" width="160">
	<ui:toolbarDropMenuItem id="dmSelectAll" text="Select all rows" onclick="hostsSelectAll();pageStatus('all selected');" />
	<ui:toolbarDropMenuSpacer />
	<ui:toolbarDropMenuItem id="dmDisabled" text="Not available" disabled="true" />
</ui:toolbarDropMenu>

<ui:fieldset id="fsHost" text="Scan settings" collapsible="true">
	<ui:label text="Host name" labelFor="hostName" /> <ui:input id="hostName" value="web01" width="160" />
	<ui:label text="Platform" labelFor="platform" />
	<ui:select id="platform" value="<%= platform %>">
		<ui:option value="windows" text="Windows" />
		<ui:option value="linux" text="Linux" />
	</ui:select>
	<ui:radioGroup id="policy" value="<%= policy %>">
		<ui:fieldset id="fsPolicy" text="Policy">
			<ui:input type="radio" id="policyStrict" value="strict" /><ui:label text="Strict" labelFor="policyStrict" />
			<ui:input type="radio" id="policyRelaxed" value="relaxed" /><ui:label text="Relaxed" labelFor="policyRelaxed" />
		</ui:fieldset>
	</ui:radioGroup>
	<table><tr>
		<td>Scan date</td><td><ui:calendar id="scanDate" value="<%= date %>" dateFormat="yyyy-MM-dd" onchange="pageStatus('date ' + document.getElementById('scanDate').value);" /></td>
		<td>Time</td><td><ui:time id="scanTime" value="<%= time %>" onchange="pageStatus('time ' + document.getElementById('scanTime').value);" /></td>
		<td>Owner</td><td><ui:virtualSelect id="owner" list="<%= rows %>" nameProperty="name" valueProperty="name" selectedValue="web01" width="160" /></td>
	</tr></table>
</ui:fieldset>

<ui:tabGroup id="tabs" tabContentID="tabPages">
<% selectedTab = (String) request.getAttribute("tabs_selectedIndex");
   String[] tabNames = {"Computers", "Tree", "Settings form"};
   for (int i = 0; i < tabNames.length; i++) { %>
	<td class="<%= String.valueOf(i).equals(selectedTab) ? "tab_selected" : "tab" %>" onclick="tabsSetSelected(<%= i %>);"><div class="tab_name"><%= tabNames[i] %></div></td>
<% } %>
</ui:tabGroup>
<ui:tabContent id="tabPages" tabGroupID="tabs">
	<div<%= "0".equals(selectedTab) ? "" : " style=\"display:none\"" %>>
		<ui:datatable2 id="hosts" list="<%= pageRows %>" uniqueIdProperty="name" sortColumnName="<%= sortName %>" sortAsc="<%= sortAsc %>"
				onsort="pageSubmit();" onselect="pageStatus('selected ' + document.getElementById('hosts_selectedItems').value);">
			<ui:datatable2Column property="name" text="Name" width="120" />
			<ui:datatable2Column property="status" text="Status" width="100" />
			<ui:datatable2Column property="platform" text="Platform" width="100" />
			<ui:datatable2Column property="events" text="Events" width="80" align="right" />
		</ui:datatable2>
		<ui:paging id="paging" from="<%= offset + 1 %>" to="<%= offset + pageRows.size() %>" total="<%= rows.size() %>" offset="<%= offset %>"
				onfirst="<%= offset > 0 ? \"pagingSetOffset(0);pageSubmit();\" : null %>"
				onback="<%= offset > 0 ? \"pagingSetOffset(\" + (offset - pageSize) + \");pageSubmit();\" : null %>"
				onnext="<%= offset < last ? \"pagingSetOffset(\" + (offset + pageSize) + \");pageSubmit();\" : null %>"
				onlast="<%= offset < last ? \"pagingSetOffset(\" + last + \");pageSubmit();\" : null %>" />
	</div>
	<div<%= "1".equals(selectedTab) ? "" : " style=\"display:none\"" %>>
		<ui:treeview id="tree" root="<%= root %>" showSelected="true" onselect="pageStatus('tree ' + document.getElementById('tree_selected').value);" />
	</div>
	<div<%= "2".equals(selectedTab) ? "" : " style=\"display:none\"" %>>
<%
	// A GDL form description, rendered by GDLReader through the same tag classes.
	String gdl = "<GDL><Grid><Row><Cell><Control type='label' text='Port' labelFor='port'/></Cell>"
		+ "<Cell><Control type='input' id='port' value='443' maxlength='5'/></Cell></Row>"
		+ "<Row><Cell><Control type='label' text='Protocol'/></Cell><Cell><Control type='select' id='protocol' value='udp'>"
		+ "<Control type='option' value='tcp' text='TCP'/><Control type='option' value='udp' text='UDP'/></Control></Cell></Row>"
		+ "<Row><Cell cellSpan='2'><Control type='checkbox' id='logging' text='Log matches' checked='true'/></Cell></Row></Grid>"
		+ "<Control type='link' text='Show port' href='#' onclick=\"pageStatus('port ' + document.getElementById('port').value);return false;\"/>"
		+ "</GDL>";
	GDLReader.writeGDL(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(gdl))),
		pageContext, false, GDLReader.SCHEME_2);
%>
	</div>
</ui:tabContent>
</form>

<ui:contextMenu id="rowMenu" width="170" formElement="document.getElementById('hosts')">
	<ui:contextMenuItem id="cmOpen" text="Open" bold="true" onclick="pageStatus('open ' + document.getElementById('hosts_selected').value);" />
	<ui:contextMenuItem id="cmPolicy" text="Assign policy" subContextMenuID="policyMenu" />
	<ui:contextMenuSpacer />
	<ui:contextMenuItem id="cmDelete" text="Delete" onclick="pageStatus('delete ' + document.getElementById('hosts_selected').value);" />
</ui:contextMenu>
<ui:subContextMenu id="policyMenu" width="120">
	<ui:contextMenuItem id="cmStrict" text="Strict" onclick="pageStatus('policy strict');" />
	<ui:contextMenuItem id="cmRelaxed" text="Relaxed" onclick="pageStatus('policy relaxed');" />
</ui:subContextMenu>
<script>ui1AttachEvent(window, 'load', tabsResize);</script>
</body>
</html>
