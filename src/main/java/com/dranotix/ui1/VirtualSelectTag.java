/*
 * JSP tag that renders a div for a VirtualSelect dropdown, followed by a script that initialises
 * it. doStartTag writes the opening div with its id, name and flags, plus a style assembled from
 * style, width and height, and lets the tag body render inside it. doEndTag turns each list row
 * into a label/value option by reading nameProperty and valueProperty, writes the init call and a
 * second styling script, then closes the div. Setters run before doStartTag, and the id defaulted
 * there is shared by the div and both scripts.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;
import com.pelsavio.ds.ui1.util.PropertyUtilities;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VirtualSelectTag extends TagSupport {
	/**
	 * Version
	 */
	private static final long serialVersionUID = 1L;

	protected final Log log = LogFactory.getLog(VirtualSelectTag.class);

	private String id = null;
	private List<?> list = null;
	private String nameProperty = null;
	private String valueProperty = null;
	private String style = "";
	private boolean disabled = false;
	private String onchange = null;
	private String onclick = null;
	/**
	 * width, height and optionHeight start at -1; only values above zero add CSS or the
	 * optionHeight option.
	 */
	private int width = -1;
	private int height = -1;
	private int optionHeight = -1;
	private boolean autofocus = false;
	private boolean dataSearch = false;
	private String placeholder = null;
	/**
	 * Empty string means no preselection; doEndTag emits selectedValue only when this differs from
	 * "".
	 */
	private String selectedValue = "";
	
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public void setSelectedValue(String val) {
		selectedValue = val;
	}
	
	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	/**
	 * @param nameProperty
	 *            the nameProperty to set
	 */
	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	/**
	 * @param valueProperty
	 *            the valueProperty to set
	 */
	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @param disabled
	 *            the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * @param onchange
	 *            the onchange to set
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	/**
	 * @param onclick
	 *            the onclick to set
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * @param optionHeight
	 *            the option height to set
	 */
	public void setOptionHeight(int optionHeight) {
		this.optionHeight = optionHeight;
	}

	/**
	 * @param dataSearch
	 *            the data-search to set
	 */
	public void setDataSearch(boolean dataSearch) {
		this.dataSearch = dataSearch;
	}
	
	/**
	 * @param autofocus
	 *            the autofocus to set
	 */
	public void setAutofocus(boolean autofocus) {
		this.autofocus = autofocus;
	}
	
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			if (id == null) {
				// Default id; the same value fills id and name here and the '#id' selectors in
				// doEndTag.
				id = "virtualselect";
			}
			
			out.print("<div");
			
			if (autofocus) {
				out.print(" autofocus ");
			}
			
			out.print(" id=\"" + id + "\" name=\"" + id + "\"");

			if (dataSearch) {
				out.print(" data-search=\"true\"");
			}

			String finalStyle = style;

			// append style for width
			if (width > 0) {
				if (finalStyle == null) {
					finalStyle = "width:" + width + "px ";
				} else {
					finalStyle += ";width:" + width + "px ";
				}
			}

			// append style for height
			if (height > 0) {
				if (finalStyle == null) {
					finalStyle = "height:" + height + "px; ";
				} else {
					finalStyle += ";height:" + height + "px; ";
				}
			}

			if (disabled) {
				out.print(" disabled=\"disabled\"");
				// The grey background is appended after width and height, so it comes last in the
				// style attribute.
				finalStyle += ";background: #e1e1e1; ";
			}

			// style
			if (finalStyle != null) {
				out.print(" style=\"" + finalStyle + "\"");
			}
			if (onchange != null) {
				out.print(" onchange=\"" + onchange + "\"");
			}
			if (onclick != null) {
				out.print(" onclick=\"" + onclick + "\"");
			}
			out.println(">");
		} catch (IOException ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
		// EVAL_BODY_INCLUDE renders the tag body inside the open div before doEndTag appends the
		// scripts and closes it.
		return EVAL_BODY_INCLUDE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			String options = "";
			String dot = ",";
			String greyOutFront = "";
			String extendWidth = "";
			// default arrow color
			String arrowStyle = "document.documentElement.style.setProperty(\"--selection-background\",\"#737373 transparent transparent transparent\");\r\n";
			if (list != null) {
				StringBuilder optionsBuilder = new StringBuilder();

				// Each row becomes one object literal: the label is the nameProperty value with
				// tabs and line breaks stripped, then HTML-encoded, and the value is a quoted
				// JavaScript string. A row named Tea & cake with value 7 yields { label: "Tea
				// &amp; cake", value: "7" }.
				for (int i = 0; i < list.size(); i++) {
					Object row = list.get(i);
					String rowValue = "";
					// A null value property leaves rowValue empty, which encodes to "".
					Object o = PropertyUtilities.getProperty(row, valueProperty);
					if (o != null) {
						rowValue = String.valueOf(o);
					}
					
					// The last row gets no trailing comma; an empty list skips the loop and gives
					// options: [].
					if (i == list.size() - 1) {
						dot = "";
					}
					
					optionsBuilder.append(String.format("{ label: \"%s\", value: %s }%s", EncodingUtilities.encodeHTML(String.valueOf(PropertyUtilities.getProperty(row, nameProperty)).replaceAll("[\\t\\n\\r]+","")), EncodingUtilities.encodeJavascriptLiteral(rowValue), dot));
				}
				
				options = optionsBuilder.toString();
				log.debug("Virtual select tag options: " + options);
			}
			
			out.write("<script type=\"text/javascript\">\r\n");
			out.write("VirtualSelect.init({\r\n");
			// Targets the div written by doStartTag through the same id.
			out.write("ele: '#" + id + "',\r\n");
			out.write("options: [" + options + "], \r\n");
			if(optionHeight > 0)
			out.write("optionHeight: '" + optionHeight + "px',\r\n");
			out.write("position: 'bottom',\r\n");
			out.write("popupPosition: 'right',\r\n");
			out.write("hideClearButton: true,\r\n");
			// attach the dropbox to the body tag
			out.write("dropboxWrapper: 'body',\r\n");
			if(placeholder != null)
			out.write("placeholder: "+EncodingUtilities.encodeJavascriptLiteral(placeholder)+",\r\n");
			out.write("dropboxWidth: '"+width+"px',\r\n");
			
			if(!selectedValue.equals(""))
			out.write("selectedValue: "+EncodingUtilities.encodeJavascriptLiteral(selectedValue)+",\r\n");
			
			// Only widths above 250 resize the toggle button. The script changes this select's
			// vscomp-toggle-button.
			if(width>250) {
				// widen the toggle button to the configured width
				extendWidth = "document.querySelector(\"#" + id + " .vscomp-toggle-button\").style.width = \""+width+"px\";\r\n";
			}
			if (disabled) {
				out.write("disabled: 'true',\r\n");
				greyOutFront = "document.querySelector(\"#" + id + " .vscomp-value\").style.color = \"#a1a1a1\";\r\n";
				// lighter arrow when disabled
				arrowStyle = " document.documentElement.style.setProperty(\"--selection-background\",\"#cdcdcd transparent transparent transparent\");\r\n";
			}
			
			out.write("});\r\n" + "</script>\r\n");
			// Runs after the init script and applies the disabled text colour, the wider toggle
			// button and the arrow colour; the arrow colour is a custom property on the document
			// root, so it affects the whole page.
			out.write("<script type=\"text/javascript\">\r\n" + greyOutFront + extendWidth + arrowStyle + "</script>\r\n");
			
			out.println("</div>");
		}catch (Exception ex) {
			// Any failure here, including a property lookup, is wrapped as a JspTagException.
			throw new JspTagException(ex.getMessage(), ex);
		}
		return EVAL_PAGE;
	}

	@Override
	public void release() {
		// Only id is reset; the other attributes keep their values on a reused handler until their
		// setters run again.
		id = null;
	}
}
