package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The PagingTag adds elements to a page that display the currently shown page
 * and the total number of pages. It will also provide the user with buttons
 * that allow them to jump by one page at a time or jump to either the first or
 * the last page. These symbols shall be supplied by this component rather than
 * requiring the webpage to provide it.
 */
public class PagingTag extends TagSupport {

	    /**
	     * When null it becomes "paging" in doStartTag. It names the "<id>_offset" field and the
	     * "<id>SetOffset" function, so each instance on a page needs its own id.
	     */
	    private String id = null;

	    private int from = 0;
	    private int to = 10;
	    private int total = 100;
	    private String stringItem = "Item";
	    private String stringTo = "to";
	    private String stringOf = "of";
	    private String stringFirst = "First";
	    private String stringBack = "Back";
	    private String stringNext = "Next";
	    private String stringLast = "Last";
	
	    /**
	     * The information needed to allow for paging.
	     * The "first"
	     * Allows the user to go to the first page in a series.
	     * "back" provides information for the component on how to go to the previous page.
	     * "next" provides information on how to go to the next page,
	     * and "last" allows the user to go to the last page in the series.
	     */
	    private String onfirst = null;
	    private String onback = null;
	    private String onnext = null;
	    private String onlast = null;
	
	    /**
	     * Script run before the action of any of the paging buttons.
	     */
	    private String onpage;
	
	    private int offset = 0;
	
	    /**
	     * When false, the "to N" part is dropped from the text. For example, from=11, total=100
	     * gives "Item 11 of 100" instead of "Item 11 to 20 of 100".
	     */
	    private boolean showTo = true;
	
	    private static final long serialVersionUID = 1L;
	
	    public String getId() {
	        return id;
	    }
	
	    @Override
		public void setId(String id) {
	        this.id = id;
	    }
	
	    public void setFrom(int from) {
	        this.from = from;
	    }
	
	    public void setTo(int to) {
	        this.to = to;
	    }
	
	    public void setTotal(int total) {
	        this.total = total;
	    }
	
	    public void setStringItem(String stringItem) {
	        this.stringItem = stringItem;
	    }
	
	    public void setStringLast(String stringLast) {
	        this.stringLast = stringLast;
	    }
	
	    public void setStringNext(String stringNext) {
	        this.stringNext = stringNext;
	    }
	
	    public void setStringOf(String stringOf) {
	        this.stringOf = stringOf;
	    }
	
	    public void setStringTo(String stringTo) {
	        this.stringTo = stringTo;
	    }
	
	    public void setStringBack(String stringBack) {
	        this.stringBack = stringBack;
	    }
	
	    public void setStringFirst(String stringFirst) {
	        this.stringFirst = stringFirst;
	    }
	
	    public void setOnback(String onback) {
	        this.onback = onback;
	    }
	
	    public void setOnfirst(String onfirst) {
	        this.onfirst = onfirst;
	    }
	
	    public void setOnlast(String onlast) {
	        this.onlast = onlast;
	    }
	
	    public void setOnnext(String onnext) {
	        this.onnext = onnext;
	    }
	
	    public void setOnpage(String onpage) {
	        this.onpage = onpage;
	    }
	
	    public void setOffset(int offset) {
	        this.offset = offset;
	    }
	    
	    public void setShowTo(boolean showTo) {
	        this.showTo = showTo;
	    }
	
	    @Override
		public int doStartTag() throws JspException {
	        try {
	            JspWriter out = pageContext.getOut();
	            if (id == null) {
	                id = "paging";
	            }
	            // Zero means no paging output at all. The hidden offset field and the SetOffset
	            // function are then absent as well.
	            if (from == 0) {
	                return SKIP_BODY;
	            }
	
	            out.println("<table>");
	            out.println("<tbody>");
	            out.println("<tr>");
	            out.print("<td class=\"paging_text\" valign=\"top\">");
	            out.print(stringItem);
	            out.print(" ");
	            // Numbers are printed with plain int formatting and no locale grouping, so 1000
	            // appears as "1000".
	            out.print(from);
	            out.print(" ");
	            
	            if (showTo) {
		            out.print(stringTo);
		            out.print(" ");
		            out.print(to);
		            out.print(" ");
	            }
	            
	            out.print(stringOf);
	            out.print(" ");
	            // No trailing space after total, since the cell closes here.
	            out.print(total);
	            out.println("</td>");
	            out.println("<td nowrap=\"nowrap\">");
	
	            // onfirst, onback, onnext, and onlast contain routines to
	            // be executed when the buttons which activate them are
	            // clicked.  If onpage is valid, then it is combined with the
	            // others.  From here on, "finalonpage" shall be used in place
	            // of onpage.
	            
	            // finalonpage contains the javascript to be used whenever the
	            // user clicks the buttons.
	            String finalOnpage = onpage;
	            
	            // if onpage is found, then assure it ends with an ';' and
	            // then wrap it to ensure that it doesn't throw an error.
	            if (finalOnpage != null) {
	                if (!finalOnpage.endsWith(";"))
	                    finalOnpage += ';';
	                // Wrapping keeps an exception in onpage from stopping the button's own
	                // handler, which is concatenated right after the catch block. The added ';'
	                // completes the statement inside try.
	                finalOnpage = "try{" + finalOnpage + "} catch (e) {ui1ErrorLog(e);}";
	            } else {
	                finalOnpage = ""; // otherwise assign an empty string to
	                // finalonpage
	            }
	
	            // Buttons appear in the order first, back, next, last. A null or empty handler
	            // keeps the button visible, styled img_disabled, with only the onpage wrapper in
	            // its onclick.
	            out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onfirst != null && onfirst.length() != 0) ? onfirst : "") + "\"><img src=\"" + Images.PAGING_FIRST + "\" " + ((onfirst != null && onfirst.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringFirst + "\"></a>");
	            out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onback != null && onback.length() != 0) ? onback : "") + "\"><img src=\"" + Images.PAGING_BACK + "\" " + ((onback != null && onback.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringBack + "\"></a>");
	            out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onnext != null && onnext.length() != 0) ? onnext : "") + "\"><img src=\"" + Images.PAGING_NEXT + "\" " + ((onnext != null && onnext.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringNext + "\"></a>");
	            out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onlast != null && onlast.length() != 0) ? onlast : "") + "\"><img src=\"" + Images.PAGING_LAST + "\" " + ((onlast != null && onlast.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringLast + "\"></a>");
	
	            out.println("</td>");
	            out.println("</tr>");
	            out.println("</tbody>");
	            out.println("</table>");
	            // Carries offset in the submitted form. Scripts change it through
	            // "<id>SetOffset(to)" defined just below.
	            out.println("<input type=\"hidden\" id=\"" + id + "_offset\" name=\"" + id + "_offset\" value=\"" + String.valueOf(offset) + "\" />");
	            out.println("<script type=\"text/javascript\">");
	            out.println("function " + id + "SetOffset(to) {");
	            out.println("\ttry {");
	            out.println("\t\tvar ooffset = document.getElementById(\"" + id + "_offset\");");
	            out.println("\t\tooffset.value = to;");
	            out.println("\t}");
	            out.println("\tcatch (e) {ui1ErrorLog(e);}");
	            out.println("}");
	            out.println("</script>");
	        } catch (Exception ex) {
	            // Any failure, including a write error, is rethrown as JspTagException with the
	            // cause attached.
	            throw new JspTagException(ex.getMessage(), ex);
	        }
	
	        return SKIP_BODY;
	    }
	
	    @Override
		public int doEndTag() {
	        return EVAL_PAGE;
	    }
	
	    public void release() {
	        // Clears id because doStartTag may have filled in the "paging" default.
	        id = null;
	    }
}
