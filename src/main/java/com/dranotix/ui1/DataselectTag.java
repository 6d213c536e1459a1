/*
 * Writes an HTML select element. doStartTag emits the opening tag with id, name, class, style and
 * event attributes, and doEndTag emits one option per list row from its name and value properties.
 * Any tag body is included between the two, so it appears before the generated options. Each
 * option whose value string equals value is marked selected.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;
import com.pelsavio.ds.ui1.util.PropertyUtilities;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP Tag used to generate a dropdown list of options
 */
public class DataselectTag extends TagSupport
{
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

    /**
     * Also used as the name attribute; defaults to dataselect.
     */
    private String id = null;
    private List<?> list = null;
    private String nameProperty = null;
    private String valueProperty = null;
    private String value = null;
    /**
     * Starts as an empty string, so a style attribute is written unless setStyle(null) was called.
     */
    private String style = "";
    private boolean disabled = false;
    private String onchange = null;
    private String onclick = null;
    /**
     * Values of zero or less add no width.
     */
    private int width = -1;
    private String className = "xlarge";
    private boolean autofocus = false;

	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

    public void setList(List<?> list)
    {
        this.list = list;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setNameProperty(String nameProperty)
    {
        this.nameProperty = nameProperty;
    }

    public void setValueProperty(String valueProperty)
    {
        this.valueProperty = valueProperty;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }
    
    public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

    public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
    
    public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

    public void setWidth(int width) {
		this.width = width;
	}

    public void setClassName(String className) {
		this.className = className;
	}

    public void setAutofocus(boolean autofocus) {
		this.autofocus  = autofocus;
	}

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		if (id == null) id = "dataselect";
    		// The id, class name and event handlers are written without encoding.
    		out.print("<select" + (autofocus ? " autofocus " : "") + " id=\"" + id + "\" name=\"" + id + "\" class=\"" + className + "\"");
    		// Example: a style of color:red with width 150 gives color:red;width:150px; the
    		// default empty style with width 150 gives ;width:150px.
    		String finalStyle = style;
    		if (width > 0) {
    			if (finalStyle == null) {
    				finalStyle = "width:" + width + "px";
    			} else {
    				finalStyle += ";width:" + width + "px";
    			}
    		}
    		if (finalStyle != null) {
    			out.print(" style=\"" + finalStyle + "\"");
    		}
    		if (disabled) {
    			out.print(" disabled=\"disabled\"");
    		}
    		if (onchange != null) {
    			out.print(" onchange=\"" + onchange + "\"");
    		}
    		if (onclick != null) {
    			out.print(" onclick=\"" + onclick + "\"");
    		}
    		out.println(">");
    		return EVAL_BODY_INCLUDE;
    	}
        catch (Exception ex)
        {
            throw new JspTagException(ex.getMessage(), ex);
        }
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();

    		if (list != null) {
	    		for (int x=0;x<list.size();x++) {
	    			Object row = list.get(x);
	    			out.print("<option");
	    			
	    			String rowValue = "";
	    			// A null value property becomes an empty string, so it matches a value of "".
	    			// The comparison is on strings, so a value of "5" selects a row whose property
	    			// is the Integer 5, and every matching row is marked selected.
	    			Object o = PropertyUtilities.getProperty(row,valueProperty);
	    			if (o != null) {
	    				rowValue = String.valueOf(o);
	    			}
	    			if ((value != null) && (rowValue.equals(value))) {
	    				out.print(" selected=\"selected\"");
	    			}
	    			// A null name becomes the text "null" before encoding; the same encoded text
	    			// serves as both title and label.
	    			String namePropertyHTML = EncodingUtilities.encodeHTML(String.valueOf(PropertyUtilities.getProperty(row,nameProperty)));
	    			out.print(" title=\"" + namePropertyHTML + "\"");
	    			out.print(" value=\"" + EncodingUtilities.encodeHTML(rowValue) + "\">");
	    			out.print(namePropertyHTML);
	        		out.print("</option>");
	    		}
    		}
    		out.println("</select>");
        }
        catch (Exception ex)
        {
            throw new JspTagException(ex.getMessage(), ex);
        }
        return EVAL_PAGE;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    @Override
    public void release()
    {
        // Only id is reset; the other attributes keep their values until their setters run again.
        id = null;
    }
}
