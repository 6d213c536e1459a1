/*
 * Writes a script that declares a JavaScript array named by variableName and fills it with one
 * assignment per list row. Each row's value property is keyed by its unique-id property or by its
 * position. The opening script tag comes from doStartTag and the entries and closing tag from
 * doEndTag, so any tag body lands inside the script element.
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
 * Client side storage JSP Tag
 * 
 * e.g. <ui1:dataclient variableName="someDataName" list="<collection-name>" uniqueIdProperty="employeeId" valueProperty="name"/>
 */
public class DataclientTag extends TagSupport
{
    private String variableName = null;
    /**
     * A null list leaves the array empty.
     */
    private List<?> list = null;
    private String uniqueIdProperty = null;
    private String valueProperty = null;
    
    /** Serial version UID */
	private static final long serialVersionUID = 1L;

    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public void setList(List<?> list)
    {
        this.list = list;
    }

    public void setUniqueIdProperty(String uniqueIdProperty)
    {
        this.uniqueIdProperty = uniqueIdProperty;
    }

    public void setValueProperty(String valueProperty)
    {
        this.valueProperty = valueProperty;
    }

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		// The default name is written back into the field and used again in doEndTag.
    		if (variableName == null) variableName = "dataclient";
    		out.print("<script type=\"text/javascript\">");
    		out.println("var " + variableName + " = new Array();");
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
    		
    		boolean index = false;
    		// The marker [INDEX] keys each entry by its position, so the third row gets the key
    		// "2".
    		if ("[INDEX]".equals(uniqueIdProperty)) index = true;
    		
    		if (list != null) {
	    		for (int x = 0; x < list.size(); x++)
	    		{
	    			Object row = list.get(x);
	    			// String.valueOf turns a null property into the text "null", but null rows are
	    			// skipped by the checks below before anything is written.
	    			String value = String.valueOf(PropertyUtilities.getProperty(row, valueProperty));
	    			// A dot in the property name switches to getNestedProperty for the null check
	    			// and the id; valueProperty must be set, since indexOf on null throws and
	    			// surfaces as a JspTagException.
	    			if (valueProperty.indexOf(".") == -1) {
	    				if (PropertyUtilities.getProperty(row, valueProperty) != null) {
			    			String uniqueId;
				    		if (index) {
				    			uniqueId = String.valueOf(x);
				    		} else {
				    			uniqueId = String.valueOf(PropertyUtilities.getProperty(row, uniqueIdProperty));
				    		}
				    		// Key and value are both written as encoded JavaScript literals; when
				    		// two rows share an id, the later assignment overwrites the earlier
				    		// one.
				    		out.println("" + variableName + "[" + EncodingUtilities.encodeJavascriptLiteral(uniqueId) + "] = " + EncodingUtilities.encodeJavascriptLiteral(value) + ";");
				    	}
		    		} else {
		    			if (PropertyUtilities.getNestedProperty(row, valueProperty) != null) {
			    			String uniqueId;
				    		if (index) {
				    			uniqueId = String.valueOf(x);
				    		} else {
				    			uniqueId = String.valueOf(PropertyUtilities.getNestedProperty(row, uniqueIdProperty));
				    		}
				    		out.println("" + variableName + "[" + EncodingUtilities.encodeJavascriptLiteral(uniqueId) + "] = " + EncodingUtilities.encodeJavascriptLiteral(value) + ";");
		    			}
		    		}
	    		}
    		}
    		out.println("</script>");
    	}
        catch (Exception ex)
        {
            throw new JspTagException(ex.getMessage(), ex);
        }
        return EVAL_PAGE;
    }
}
