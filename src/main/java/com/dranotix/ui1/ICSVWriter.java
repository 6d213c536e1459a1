/*
 * Extends a same-named CSV writer interface with field, block and line writes that may throw
 * IOException.
 */
package com.dranotix.ui1;

import java.io.IOException;

public interface ICSVWriter extends com.pelsavio.ds.utils.io.ICSVWriter {
  public void writeField(String field) throws IOException;
  public void endBlock() throws IOException;
  public void writeLine(String[] fields) throws IOException;
}
