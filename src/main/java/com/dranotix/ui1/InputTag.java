/*
 * Renders one HTML form control as a JSP tag: an input element, or a textarea when the type is
 * text and more than one row is asked for. The setters store the tag attributes in fields, and
 * doStartTag reads them in one pass to print the element, its attributes and an optional following
 * label to the page writer, then skips any body. For radio inputs it first looks for an enclosing
 * RadioGroupTag, whose value decides the checked state and whose id becomes the name shared by the
 * radios. Text such as ids, values, styles and tooltips goes through EncodingUtilities.encodeHTML
 * before it is printed.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class InputTag extends TagSupport {

	// property variables
	private String id           = null;
	/**
	 * Defaults to text, so a tag with no type renders a text box; doStartTag compares the
	 * lowercased type for its text, password and radio checks, so "TEXT" counts as text while the
	 * printed type attribute keeps the case as given.
	 */
	private String type         = "text";
    private String value        = null;
    private String style        = null;
    private String className	= null;
    /**
     * Used only when the type is exactly "button"; if it is null such a button gets the class "btn
     * small".
     */
    private String classNameForButton	= null;
    /**
     * A value above 1 on a text type switches rendering to a textarea, and a rows attribute is
     * printed for any type whenever rows is above 1.
     */
    private int    rows         = 1;
    private String tooltip      = null;
    /**
     * Used as the name attribute of a radio; an id from an enclosing RadioGroupTag takes its
     * place.
     */
    private String radioGroup   = null;
    private boolean disabled    = false;
    private boolean checked     = false;
    private boolean readOnly    = false;
    /**
     * -1 means no limit is printed; any value of 0 or more is written as the maxlength attribute.
     */
    private int maxlength    	= -1;

    private String onclick      = null;
    private String onmousedown  = null;
    private String onmouseup    = null;
    private String onkeypress   = null;
    private String onkeyup      = null;
    private String onkeydown    = null;
    private String onpaste    	= null;
    private String oninput      = null;

    /**
     * Each of these disable flags, when true, adds one attribute turning the matching browser
     * feature off (autocomplete, autocorrect, autocapitalize, spellcheck or wrap).
     */
    private boolean disableAutocomplete     = false;
    private boolean disableAutocorrect     	= false;
    private boolean disableAutocapitalize   = false;
    private boolean disableSpellcheck       = false;
    private boolean disableWrap       = false;
    private String onfocus       = null;
    private String onblur        = null;
    private String onchange      = null;
    /**
     * -1 means no size attribute; 0 or more is printed as given.
     */
    private int size            = -1;
    /**
     * Only values above 0 are used, and then as a pixel width appended to the inline style.
     */
    private int width           = -1;
    /**
     * Appended to the inline style as text-align when set.
     */
    private String alignment    = null;
    /**
     * When true, a call to ui1SwallowTab is added to the keydown handler.
     */
    private boolean disableTabToNextControl    = false;

    private boolean required    	= false;
    private boolean autofocus   	= false;

    /**
     * When set, a label element follows the control, pointing at the control's id.
     */
    private String label        	= null;
    
    /**
     * Left at 0 unless set, and printed only when non-zero.
     */
    private int tabIndex;	
 
    
    private String placeholder 			= null;
    /**
     * Printed as the data-dependency-list attribute.
     */
    private String dataDependencyList	= null;    

    
    private static final long serialVersionUID = 1L;


    public String getId() {
        return id;
    }
	public void setId(String id) {
		this.id = id;
	}    
	public void setType(String type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setStyle(String style) {
		this.style = style;
	}
    public void setClassName(String className) {
        this.className = className;
    }
    public void setClassNameForButton(String classNameForButton) {
        this.classNameForButton = classNameForButton;
    }
    public void setRows(int rows) {
        this.rows = rows;
    }
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}	
	public void setRadioGroup(String radioGroup) {
		this.radioGroup = radioGroup;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public void setOnmouseup(String onmouseup) {
		this.onmouseup = onmouseup;
	}
	public void setOnmousedown(String onmousedown) {
		this.onmousedown = onmousedown;
	}
	public void setOnkeypress(String onkeypress) {
		this.onkeypress = onkeypress;
	}
	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}
	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}
	public void setOnpaste(String onpaste) {
		this.onpaste = onpaste;
	}
	public void setOninput(String oninput) {
		this.oninput = oninput;
	}
    public void setDisableAutocomplete(boolean disableAutocomplete) {
        this.disableAutocomplete = disableAutocomplete;
    }
    public void setDisableAutocapitalize(boolean disableAutocapitalize) {
        this.disableAutocapitalize = disableAutocapitalize;
    }
    public void setDisableAutocorrect(boolean disableAutocorrect) {
        this.disableAutocorrect = disableAutocorrect;
    }
    public void setDisableSpellcheck(boolean disableSpellcheck) {
        this.disableSpellcheck = disableSpellcheck;
    }
    public void setDisableWrap(boolean disableWrap) {
        this.disableWrap = disableWrap;
    }
    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }
    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }
    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public void setAlign(String alignment) {
        this.alignment = alignment;
    }
    public void setDisableTabToNextControl(boolean disableTabToNextControl) {
        this.disableTabToNextControl = disableTabToNextControl;
    }
    public void setAutofocus(boolean autofocus) {
        this.autofocus = autofocus;
    }
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }    
    public void setRequired(boolean required) {
        this.required = required;
    }    
    public void setLabel(String label) {
        this.label = label;
    }	
    public void setDataDependencyList(String dataDependencyList) {
        this.dataDependencyList = dataDependencyList;
    }
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
    
	/**
	 * Assigns the same defaults the field declarations already give; fields not listed here keep
	 * their declared initial values.
	 */
	public InputTag() {
    	this.disableAutocorrect = false;
    	this.disableSpellcheck = false;
    	this.disableWrap = false;
        this.onfocus = null;
        this.onblur = null;
        this.onchange = null;
        this.size = -1;
        this.width = -1;
        this.alignment = null;
        this.disableTabToNextControl = false;
        this.placeholder = null;
        this.required = false;
        this.autofocus = false;
        this.label = null;
        this.dataDependencyList = null;
	}

	// called when starting reading the start tag
	public int doStartTag() throws JspException {

		// Any exception while building or writing the markup, including an IOException from the
		// writer, is rethrown as a JspTagException carrying the same message and cause.
		try {

			// initialize
			JspWriter out = pageContext.getOut();
			boolean textarea = false;
			// For example type "Text" with rows 3 gives a textarea, while type "password" with
			// rows 3 still gives an input, though it gets a rows attribute later.
			if ("text".equals(type.toLowerCase()) && rows > 1) {
				textarea = true;
			}
        	boolean textbox = false;
        	// A textarea of text type also counts here, so it gets the onselectstart and
        	// oncontextmenu handlers too.
        	if ("text".equals(type.toLowerCase()) || "password".equals(type.toLowerCase())) {
        		textbox = true;
        	}
			
			// check for parent radioGroup tag
			String parentValue = null;
            String parentID = null;
            // A local copy is extended with the tab handler so the stored onkeydown field is left
            // as it was set.
            String finalOnkeydown = onkeydown;
            if ("radio".equals(type.toLowerCase())) {

            	// look for parent
                Tag parent = getParent();
                // If the direct parent is some other tag (or none), the ancestors are searched below.
                if (parent != null) {

                	// if parent is a radio group tag
                    if (parent instanceof RadioGroupTag) {

                    	// get the value and id of the radio group tag
                        parentValue = ((RadioGroupTag) parent).getValue();
                        // The group is the direct parent here, so no ancestor search is needed.
                        parentID = ((RadioGroupTag) parent).getId();
                        
                    }
                        
                }
                // a radio nested in another tag inside its group finds the group among its ancestors
                if (!(parent instanceof RadioGroupTag)) {
                	
                    // findAncestorWithClass walks up the parent chain; any exception from the
                    // search leaves parentValue and parentID null, so the radio renders from its
                    // own attributes.
                    try {
                    	
                    	// search for an ancestor radio group tag
                        RadioGroupTag parentRadioGroupTag = (RadioGroupTag) findAncestorWithClass(this, RadioGroupTag.class);
                        if (parentRadioGroupTag != null) {
                        	
                        	// get the value and id of the radio group tag
                            parentValue = parentRadioGroupTag.getValue();
                            parentID = parentRadioGroupTag.getId();
                            
                        }
                        
                    } catch (Exception e) {
                    	// ignore
                    }
                    
                }
                
            }

			// apply parent values
			boolean effectiveChecked = checked;
			String effectiveRadioGroup = radioGroup;
			// Only when both the group value and this radio's value are present does the
			// comparison replace the checked attribute; for example group value "b" with radio
			// value "a" gives unchecked even when checked was set, and a missing value on either
			// side keeps the checked attribute.
			if (parentValue != null && value != null) {
    
    			// set effective checked status
				if (value.equals(parentValue)) {
					effectiveChecked = true;
				} else {
					effectiveChecked = false;
				}
			
			}

			// if parent has an id associated
			if (parentID != null) {
				// The group's id overrides the radioGroup attribute, so all radios in one group
				// share its id as their name.
				effectiveRadioGroup = parentID;
			}
			
			// if disabling tab to next control
			if (disableTabToNextControl) {
		        if (finalOnkeydown == null) {
		        	// For example onkeydown "f()" becomes "f();return ui1SwallowTab(event,
		        	// this);", so the original handler runs first.
		        	finalOnkeydown = "return ui1SwallowTab(event, this);";
		        } else {
		            finalOnkeydown = finalOnkeydown+";return ui1SwallowTab(event, this);";
		        }
			}
		        
			// write start of element tag
			if (textarea) {
				out.print("<textarea");
			} else {
				out.print("<input");
			}
            // With an id the control gets it as both id and name unless a radio group name
            // applies; for example id "r1" in group "color" gives id="r1" name="color".
            if (id != null) {
                if (effectiveRadioGroup == null) {
                	out.print(" id=\"" + EncodingUtilities.encodeHTML(id) + "\" name=\"" + EncodingUtilities.encodeHTML(id) + "\"");
                } else {
                	out.print(" id=\"" + EncodingUtilities.encodeHTML(id) + "\" name=\"" + EncodingUtilities.encodeHTML(effectiveRadioGroup) + "\"");
                }
            } else if (effectiveRadioGroup != null) {
        			// Without an id a radio still gets its group name so the browser treats the
        			// radios as one group.
        			out.print(" name=\"" + EncodingUtilities.encodeHTML(effectiveRadioGroup) + "\"");
        	}
            // print type
            if (type != null && !textarea) {
                out.print(" type=\"" + EncodingUtilities.encodeHTML(type) + "\"");
                // The comparison here is case-sensitive, unlike the lowercased checks above.
                if (type.equals("button")) {
                    if (classNameForButton == null) {
                        out.print(" class=\"btn small\"");
                    } else {
                        out.print(" class=\"" + EncodingUtilities.encodeHTML(classNameForButton) + "\"");
                    }
                }           	
            }
            // print value
            if (!textarea && value != null) {
                out.print(" value=\"" + EncodingUtilities.encodeHTML(value) + "\"");            	
            }
            // print style
            String finalStyle = style;
            // For example style "color:red", width 120 and align "right" give
            // "color:red;width:120px; text-align:right;", which is then encoded as a whole.
            if (width > 0) {
                if (finalStyle == null) {
                    finalStyle = "width:" + width + "px";
                } else {
                    finalStyle = finalStyle+";width:"+width+"px";
                }
            }
            if (alignment != null) {
                if (finalStyle == null) {
                    finalStyle = "text-align:"+alignment+";";
                } else {
                    finalStyle = finalStyle+"; text-align:"+alignment+";";
                }
            }
            if (finalStyle != null) {
                out.print(" style=\"" + EncodingUtilities.encodeHTML(finalStyle) + "\"");
            }
            // print className
            if (className != null) {
                out.print(" class=\"" + EncodingUtilities.encodeHTML(className) + "\"");
            }
            // print rows
            if (rows > 1) {
                // Printed whenever rows is above 1, not only for textareas.
                out.print(" rows=\"" + String.valueOf(rows) + "\"");
            }
            // print title (tooltip)
            if (tooltip != null) {
                out.print(" title=\"" + EncodingUtilities.encodeHTML(tooltip) + "\"");
            }
            // print disabled
            if (disabled) {
                // Boolean attributes use the name="name" form here, except required and autofocus,
                // which are printed bare.
                out.print(" disabled=\"disabled\"");
            }
            // print required
            if (required) {
                out.print(" required");
            }
            // print checked
            if (effectiveChecked) {
                // Uses the result of the radio group check rather than the checked attribute
                // alone.
                out.print(" checked=\"checked\"");
            }
            // print readonly
            if (readOnly) {
                out.print(" readonly=\"readonly\"");
            }
            // print maxlength
            if (maxlength > -1) {
                out.print(" maxlength=\"" + String.valueOf(maxlength) + "\"");
            }
            // print onclick
            if (onclick != null) {
                out.print(" onclick=\"" + onclick + "\"");
            }
            // print placeholder
            if (placeholder != null) {
                out.print(" placeholder=\"" + EncodingUtilities.encodeHTML(placeholder) + "\"");
            }
            // print data dependency list
            if (dataDependencyList!= null) {
                out.print(" data-dependency-list=\"" + EncodingUtilities.encodeHTML(dataDependencyList) + "\"");
            }             
            // print onmousedown
            if (onmousedown != null) {
                out.print(" onmousedown=\"" + onmousedown + "\"");
            }
            // print onmouseup
            if (onmouseup != null) {
                out.print(" onmouseup=\"" + onmouseup + "\"");
            }
            // print onkeypress
            if (onkeypress != null) {
                out.print(" onkeypress=\"" + onkeypress + "\"");
            }
            // print onkeyup
            if (onkeyup != null) {
                out.print(" onkeyup=\"" + onkeyup + "\"");
            }
            // print onkeydown
            if (finalOnkeydown != null) {
                // Carries the swallow-tab call when disableTabToNextControl is set, even if no
                // onkeydown was given.
                out.print(" onkeydown=\"" + finalOnkeydown + "\"");
            }
            // print onpaste
            if (onpaste != null) {
                out.print(" onpaste=\"" + onpaste + "\"");
            }
            // print oninput
            if (oninput != null) {
                out.print(" oninput=\"" + oninput + "\"");
            }
            
            // print onfocus
            if (onfocus != null) {
            	out.print(" onfocus=\"" + onfocus + "\"");
            }
            // print onblur
            if (onblur != null) {
            	out.print(" onblur=\"" + onblur + "\"");
            }
            // print onchange
            if (onchange != null) {
            	out.print(" onchange=\"" + onchange + "\"");
            }
            // print disableautocomplete
            if (disableAutocomplete) {
            	out.print(" autocomplete=\"off\"");
            }
            // print disableautocapitalize
            if (disableAutocapitalize) {
            	out.print(" autocapitalize=\"off\"");
            }
            // print disableautocorrect
            if (disableAutocorrect) {
            	out.print(" autocorrect=\"off\"");
            }
            // print disablespellcheck
            if (disableSpellcheck) {
            	out.print(" spellcheck=\"false\"");
            }
            // print disablewrap
            if (disableWrap) {
            	out.print(" wrap=\"off\"");
            }
            // print autofocus
            if (autofocus) {
            	// Printed with a trailing space, which still leaves valid separation before the
            	// next attribute.
            	out.print(" autofocus ");
            }
       		// print size
       		if (size > -1) {
       			out.print(" size=\"" + String.valueOf(size) + "\"");
       		}
       		
       		// if this is a textbox
           	if (textbox) {
           		// prevent click and hold selecting text in textbox (iPad support)
           		out.print(" onselectstart=\"if(window.ui1CancelEventBubble) {ui1CancelEventBubble(event);} return true;\"");
           	}
           	
           	// if this is a textbox
           	if (textbox) {
           		// support top level context menu
           		out.print(" oncontextmenu=\"__ui1_naturalContext = true;\"");
           	}
           	
           	// print tabindex
       		if (tabIndex!=0) {
       			// Written as tabIndex; HTML attribute names are case-insensitive, so browsers read
       			// it as tabindex.
       			out.print(" tabIndex=\"" + tabIndex + "\"");
       		}
       		
           	// if this is a text area write end of tag and value
           	// otherwise write end of self closing tag
           	if (textarea) {
               	// The opening tag must be closed before the value is written, since the value
               	// becomes the textarea's content, HTML-encoded.
               	out.print(">");
               	if (value != null) {
               		out.print(EncodingUtilities.encodeHTML(value));
               	}
               	out.print("</textarea>");
           	} else {
               	// Inputs are written as self-closing elements with no content.
               	out.print(" />");           		
           	}

           	// print label if needed
           	if (label != null) {
           		// The label's for names the control's id and its own id is the control id plus
           		// "Label"; for example id "email" gives a label with id "emailLabel".
           		out.print("<label for=\"" + EncodingUtilities.encodeHTML(String.valueOf(id)) + "\" id=\"" + EncodingUtilities.encodeHTML(id + "Label") + "\">" + EncodingUtilities.encodeHTML(label) + "</label>");
           	}

       		
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
        }

        // All output is produced here, so the tag body is never evaluated.
        return SKIP_BODY;
    }

	// called when reading the end tag
	public int doEndTag() {
		// Lets the rest of the page be processed after the tag.
		return EVAL_PAGE;
	}

	// called when the tag handler is no longer in use
	public void release()
	{
		// Only id is cleared here; the other attributes keep their last values.
		id = null;
	}

}
