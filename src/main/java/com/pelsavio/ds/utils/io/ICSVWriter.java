package com.pelsavio.ds.utils.io;

import java.io.IOException;

/**
 * Receives CSV output field by field; endBlock closes the current line. Datatable2Tag writes its
 * rows to the one it finds in the request attribute "datatable2TagCsvWriter".
 */
public interface ICSVWriter {
  public void writeField(String field) throws IOException;
  public void endBlock() throws IOException;
}
