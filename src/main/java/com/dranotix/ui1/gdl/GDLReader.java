/*
 * Walks a GDL XML model element by element and writes the matching page output. Control elements
 * become JSP tag handlers (labels, links, inputs, selects, calendars and so on) whose start and
 * end methods are called directly, Grid, Row and Cell elements become table markup, and NL and BR
 * become line breaks; from scheme 2 on, Init and Script elements become inline script blocks.
 * writeGDL selects the top-level children and hands them to writeNodes, which recurses into each
 * element's children. A running control count is passed into every recursive call and returned
 * from it, so numbering keeps rising across nesting levels while all output goes to the page's
 * writer in document order.
 */
package com.dranotix.ui1.gdl;

import com.dranotix.ui1.AddRemoveTag;
import com.dranotix.ui1.CalendarTag;
import com.dranotix.ui1.FieldsetTag;
import com.dranotix.ui1.InputTag;
import com.dranotix.ui1.LabelTag;
import com.dranotix.ui1.LinkTag;
import com.dranotix.ui1.MessageTag;
import com.dranotix.ui1.OptionTag;
import com.dranotix.ui1.RadioGroupTag;
import com.dranotix.ui1.SelectTag;
import com.dranotix.ui1.TextTag;
import com.dranotix.ui1.TimeTag;

import java.util.HashMap;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renders a GDL (Generic Display Library) XML model into the page as JSP tags and HTML.
 */
public class GDLReader {
    /**
     * The first GDL scheme, in which Init and Script nodes are not interpreted.
     */
    public static final int SCHEME_1 = 1;
    /**
     * The GDL scheme in which Init and Script nodes are written out as inline scripts.
     */
    public static final int SCHEME_2 = 2;

    /**
     * Element names are matched either exactly as written here or in all lowercase, so "Grid" and
     * "grid" are recognized but "GRID" is not; an element matching none of them produces no output
     * and its children are not visited.
     */
    private static final String NODE_INIT = "Init";
    private static final String NODE_SCRIPT = "Script";
    private static final String NODE_CONTROL = "Control";
    private static final String NODE_GRID = "Grid";
    private static final String NODE_ROW = "Row";
    private static final String NODE_CELL = "Cell";
    private static final String NODE_NL = "NL";
    private static final String NODE_BR = "BR";
    /**
     * Attribute names are looked up by exact name in the element's attribute map, so an attribute
     * written as "ID" or "Style" is not collected under these keys.
     */
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_TEXT = "text";
    private static final String ATTRIBUTE_STYLE = "style";
    private static final String ATTRIBUTE_CLASSNAME = "className";
    private static final String ATTRIBUTE_TOOLTIP = "tooltip";
    private static final String ATTRIBUTE_LABELFOR = "labelFor";
    private static final String ATTRIBUTE_ALLOWNEWLINES = "allowNewLines";
    private static final String ATTRIBUTE_VALUE = "value";
    private static final String ATTRIBUTE_DISABLED = "disabled";
    private static final String ATTRIBUTE_ICON = "icon";
    private static final String ATTRIBUTE_READONLY = "readOnly";
    private static final String ATTRIBUTE_ROWS = "rows";
    private static final String ATTRIBUTE_RADIOGROUP = "radioGroup";
    private static final String ATTRIBUTE_CHECKED = "checked";
    private static final String ATTRIBUTE_MAXLENGTH = "maxlength";
    private static final String ATTRIBUTE_DISABLEAUTOCOMPLETE = "disableAutocomplete";
    private static final String ATTRIBUTE_DISABLEWRAP = "disableWrap";
    private static final String ATTRIBUTE_HREF = "href";
    private static final String ATTRIBUTE_TARGET = "target";
    private static final String ATTRIBUTE_SEPARATOR = "separator";
    private static final String ATTRIBUTE_ONCHANGE = "onchange";
    private static final String ATTRIBUTE_ONMONTHCHANGE = "onmonthchange";
    private static final String ATTRIBUTE_ONOPEN = "onopen";
    private static final String ATTRIBUTE_ONCLICK = "onclick";
    private static final String ATTRIBUTE_ONKEYPRESS = "onkeypress";
    private static final String ATTRIBUTE_ONKEYUP = "onkeyup";
    private static final String ATTRIBUTE_ONKEYDOWN = "onkeydown";
    private static final String ATTRIBUTE_ONPASTE = "onpaste";
    private static final String ATTRIBUTE_ONFOCUS = "onfocus";
    private static final String ATTRIBUTE_ONBLUR = "onblur";
    private static final String ATTRIBUTE_ONLOAD = "onload";
    private static final String ATTRIBUTE_DISMISSCALLBACK = "dismissCallback";
    private static final String ATTRIBUTE_PADDING = "padding";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";
    private static final String ATTRIBUTE_VERTICALALIGN = "verticalAlign";
    private static final String ATTRIBUTE_HOROZONTALALIGN = "horozontalAlign";
    private static final String ATTRIBUTE_CELLSPAN = "cellSpan";

    /**
     * Renders the GDL model by selecting the children of the GDL root element and writing each of them.
     * 
     * @param document
     *            XML Document containing the GDL model used as a guide to rendering the form.
     * @param pageContext
     *            PageContext associated with the page currently being rendered.
     * @param disabled
     *            When true, every control is rendered disabled.
     * @param scheme
     *            The GDL scheme used to interpret the document.
     * @throws Exception
     *             Any exception raised while setting control attributes or writing to the output.
     */
    public static void writeGDL(Document document, PageContext pageContext, boolean disabled, int scheme) throws Exception {
        NodeList nodeList = XPathHelper.selectNodeList(document, "GDL/*");
        // Top-level tags get a null parent, and the control count starts at 0 so the first Control
        // becomes number 1; the final count returned is not needed here.
        writeNodes(nodeList, pageContext, null, disabled, 0, scheme);
    }

    // every attribute name this reader recognizes
    private static final String[] GDL_ATTRIBUTE_ALL = {
            ATTRIBUTE_ID,
            ATTRIBUTE_TYPE,
            ATTRIBUTE_TEXT,
            ATTRIBUTE_STYLE,
            ATTRIBUTE_CLASSNAME,
            ATTRIBUTE_TOOLTIP,
            ATTRIBUTE_LABELFOR,
            ATTRIBUTE_ALLOWNEWLINES,
            ATTRIBUTE_VALUE,
            ATTRIBUTE_DISABLED,
            ATTRIBUTE_ICON,
            ATTRIBUTE_READONLY,
            ATTRIBUTE_ROWS,
            ATTRIBUTE_RADIOGROUP,
            ATTRIBUTE_CHECKED,
            ATTRIBUTE_MAXLENGTH,
            ATTRIBUTE_DISABLEAUTOCOMPLETE,
            ATTRIBUTE_DISABLEWRAP,
            ATTRIBUTE_HREF,
            ATTRIBUTE_TARGET,
            ATTRIBUTE_SEPARATOR,
            ATTRIBUTE_ONCHANGE,
            ATTRIBUTE_ONMONTHCHANGE,
            ATTRIBUTE_ONOPEN,
            ATTRIBUTE_ONCLICK,
            ATTRIBUTE_ONKEYPRESS,
            ATTRIBUTE_ONKEYUP,
            ATTRIBUTE_ONKEYDOWN,
            ATTRIBUTE_ONPASTE,
            ATTRIBUTE_ONFOCUS,
            ATTRIBUTE_ONBLUR,
            ATTRIBUTE_ONLOAD,
            ATTRIBUTE_DISMISSCALLBACK,
            ATTRIBUTE_PADDING,
            ATTRIBUTE_WIDTH,
            ATTRIBUTE_HEIGHT,
            ATTRIBUTE_VERTICALALIGN,
            ATTRIBUTE_HOROZONTALALIGN,
            ATTRIBUTE_CELLSPAN
    };

    /**
     * Renders each element of nodeList in order and returns the control count after them. For
     * every element it first gathers the recognized attributes into a map, fills in the value and
     * disabled entries, then dispatches on the element name. Control, Grid, Row and Cell elements
     * call this method again on their element children, passing in the current count and taking
     * back the updated one. For example, starting at 0 with a Control holding two child Controls
     * and then a sibling Control, the outer control becomes 1, its children 2 and 3, the recursive
     * call returns 3, and the sibling becomes 4.
     */
    private static int writeNodes(NodeList nodeList, PageContext pageContext, TagSupport parent, boolean disabled,
            int elementIndex, int scheme) throws Exception {
        int nodeListLength = nodeList.getLength();
        for (int i = 0; i < nodeListLength; i++) {
            Element element = (Element) nodeList.item(i);
            NamedNodeMap nodeNameMap = element.getAttributes();

            // collect the recognized attributes into a map
            HashMap<String, String> map = new HashMap<String, String>();

            // iterate across the static list of all possible control attributes
            for (String attributeName : GDL_ATTRIBUTE_ALL) {
                // Only names listed in GDL_ATTRIBUTE_ALL reach the map; any other attribute on the
                // element is ignored by every branch below.
                Node aNode = nodeNameMap.getNamedItem(attributeName);

                if (aNode != null) {
                    // if this attribute exists then get its value and add it to the collection
                    map.put(attributeName, aNode.getNodeValue());
                }
            }

            // without a value attribute, the text of the first Value child element is used as the value
            if (!map.containsKey(ATTRIBUTE_VALUE)) {
                NodeList valueNodes = XPathHelper.selectNodeList(element, "./Value");
                if (valueNodes.getLength() > 0) {
                    Node valueNode = valueNodes.item(0);
                    if (valueNode != null) {
                        map.put(ATTRIBUTE_VALUE, valueNode.getTextContent());
                    }
                }
            }

            // when the page is disabled, every control is disabled
            if (disabled) {
                // Done after the attributes are collected, so it overrides disabled="false" on the
                // element. Only the branches that read the disabled entry (time, calendar, select,
                // addremove and the input fallback) are affected; labels, links, raw text,
                // fieldsets, messages, options and radio groups ignore it.
                map.put(ATTRIBUTE_DISABLED, "true");
            }

            // initializer tags are only available from scheme 2 on.
            if (scheme >= SCHEME_2 && (element.getNodeName().equals(NODE_INIT) || element.getNodeName().equals(NODE_INIT.toLowerCase()))) {
                // the onload code is wrapped in a uniquely named function that runs on window load.
                if (map.containsKey(ATTRIBUTE_ONLOAD)) {
                    // A fresh random name per Init element keeps several onload functions on one
                    // page from replacing each other; randomName describes how likely two names
                    // are to coincide.
                    String functionName = "gdl_" + randomName(10);

                    // Under scheme 1 an Init element fails the scheme test, matches no later
                    // branch and so writes nothing. Here, an Init element without onload writes
                    // nothing either, and an Init element's children are never visited.
                    pageContext.getOut().write("<script type=\"text/javascript\">");
                    pageContext.getOut().write("function " + functionName + "() {");
                    pageContext.getOut().write(" try {");
                    // write out the js content inside the function wrapper
                    pageContext.getOut().write(map.get(ATTRIBUTE_ONLOAD));
                    // An exception thrown by the onload code is caught and handed to ui1ErrorLog,
                    // so it does not propagate out of the load handler.
                    pageContext.getOut().write(" } catch (e) {ui1ErrorLog(e);}");
                    pageContext.getOut().write("}");
                    // attach the function to the window load event
                    pageContext.getOut().write("ui1AttachEvent(window, 'load', new Function(\"" + functionName + "();\"));");
                    pageContext.getOut().write("</script>");
                }
            } else if (scheme >= SCHEME_2 && (element.getNodeName().equals(NODE_SCRIPT) || element.getNodeName().equals(NODE_SCRIPT.toLowerCase()))) {
                // the script node's text is written out inline as a script element.
                pageContext.getOut().write("<script type=\"text/javascript\">");
                // getTextContent returns the text of the element and all its descendants, written
                // as is; child elements of a Script element are not rendered as GDL.
                pageContext.getOut().write(element.getTextContent());
                pageContext.getOut().write("</script>");
            } else if (element.getNodeName().equals(NODE_CONTROL) || element.getNodeName().equals(NODE_CONTROL.toLowerCase())) {
                // Incremented before the type is examined, so every Control, including labels and
                // fieldsets, takes a number; the value at this point is what a generated label id
                // uses.
                elementIndex++; // count the controls; the count is used for generated label ids
                String type = "";
                Node typeNode = nodeNameMap.getNamedItem(ATTRIBUTE_TYPE);
                if (typeNode != null) {
                    // Lowercased only for choosing the branch below, so "Select" and "SELECT" both
                    // pick the select tag while the map still holds the type as written. Without a
                    // type attribute the type stays empty and the input fallback is taken.
                    type = typeNode.getNodeValue().toLowerCase();
                }

                // Each branch below assigns tag, so it is non-null by the time its id and page
                // context are set afterwards.
                TagSupport tag = null;
                TagSupport secondaryTag = null; // label generated for radio and checkbox inputs

                // Each branch copies only the map entries its tag type supports; for example, a
                // label ignores value and disabled, and a link ignores style.
                if ("label".equals(type)) {
                    tag = new LabelTag();
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((LabelTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                    if (map.containsKey(ATTRIBUTE_STYLE)) {
                        ((LabelTag) tag).setStyle(map.get(ATTRIBUTE_STYLE));
                    }
                    if (map.containsKey(ATTRIBUTE_CLASSNAME)) {
                        ((LabelTag) tag).setClassName(map.get(ATTRIBUTE_CLASSNAME));
                    }
                    if (map.containsKey(ATTRIBUTE_TOOLTIP)) {
                        ((LabelTag) tag).setTooltip(map.get(ATTRIBUTE_TOOLTIP));
                    }
                    if (map.containsKey(ATTRIBUTE_LABELFOR)) {
                        ((LabelTag) tag).setLabelFor(map.get(ATTRIBUTE_LABELFOR));
                    }
                } else if ("raw".equals(type)) {
                    tag = new TextTag();
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((TextTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                    // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or
                    // "1" gives false; the same rule holds for every boolean attribute below.
                    if (map.containsKey(ATTRIBUTE_ALLOWNEWLINES)) {
                        ((TextTag) tag).setAllowNewLines(Boolean.valueOf(map.get(ATTRIBUTE_ALLOWNEWLINES)));
                    }
                } else if ("link".equals(type)) {
                    tag = new LinkTag();
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((LinkTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                    if (map.containsKey(ATTRIBUTE_HREF)) {
                        ((LinkTag) tag).setHref(map.get(ATTRIBUTE_HREF));
                    }
                    if (map.containsKey(ATTRIBUTE_TARGET)) {
                        ((LinkTag) tag).setTarget(map.get(ATTRIBUTE_TARGET));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCLICK)) {
                        ((LinkTag) tag).setOnclick(map.get(ATTRIBUTE_ONCLICK));
                    }
                } else if ("fieldset".equals(type)) {
                    // A fieldset reads only text; whatever it contains comes from its child
                    // elements, rendered when its start method does not skip the body.
                    tag = new FieldsetTag();
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((FieldsetTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                } else if ("time".equals(type)) {
                    tag = new TimeTag();
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((TimeTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCHANGE)) {
                        ((TimeTag) tag).setOnchange(map.get(ATTRIBUTE_ONCHANGE));
                    }
                    if (map.containsKey(ATTRIBUTE_ONOPEN)) {
                        ((TimeTag) tag).setOnopen(map.get(ATTRIBUTE_ONOPEN));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLED)) {
                        ((TimeTag) tag).setDisabled(Boolean.valueOf(map.get(ATTRIBUTE_DISABLED)));
                    }
                } else if ("calendar".equals(type)) {
                    tag = new CalendarTag();
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((CalendarTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCHANGE)) {
                        ((CalendarTag) tag).setOnchange(map.get(ATTRIBUTE_ONCHANGE));
                    }
                    if (map.containsKey(ATTRIBUTE_ONMONTHCHANGE)) {
                        ((CalendarTag) tag).setOnmonthchange(map.get(ATTRIBUTE_ONMONTHCHANGE));
                    }
                    if (map.containsKey(ATTRIBUTE_ONOPEN)) {
                        ((CalendarTag) tag).setOnopen(map.get(ATTRIBUTE_ONOPEN));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLED)) {
                        ((CalendarTag) tag).setDisabled(Boolean.valueOf(map.get(ATTRIBUTE_DISABLED)));
                    }
                    // Integer.valueOf throws NumberFormatException on a non-numeric width such as
                    // "100px", which leaves writeNodes through its throws clause before this
                    // control is written.
                    if (map.containsKey(ATTRIBUTE_WIDTH)) {
                        ((CalendarTag) tag).setWidth(Integer.valueOf(map.get(ATTRIBUTE_WIDTH)));
                    }
                } else if ("message".equals(type)) {
                    tag = new MessageTag();
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((MessageTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                    if (map.containsKey(ATTRIBUTE_ICON)) {
                        ((MessageTag) tag).setIcon(map.get(ATTRIBUTE_ICON));
                    }
                    if (map.containsKey(ATTRIBUTE_DISMISSCALLBACK)) {
                        ((MessageTag) tag).setDismissCallback(map.get(ATTRIBUTE_DISMISSCALLBACK));
                    }
                } else if ("select".equals(type)) {
                    tag = new SelectTag();
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((SelectTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    if (map.containsKey(ATTRIBUTE_STYLE)) {
                        ((SelectTag) tag).setStyle(map.get(ATTRIBUTE_STYLE));
                    }
                    if (map.containsKey(ATTRIBUTE_CLASSNAME)) {
                        ((SelectTag) tag).setClassName(map.get(ATTRIBUTE_CLASSNAME));
                    }
                    if (map.containsKey(ATTRIBUTE_TOOLTIP)) {
                        ((SelectTag) tag).setTooltip(map.get(ATTRIBUTE_TOOLTIP));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLED)) {
                        ((SelectTag) tag).setDisabled(Boolean.valueOf(map.get(ATTRIBUTE_DISABLED)));
                    }
                    if (map.containsKey(ATTRIBUTE_READONLY)) {
                        ((SelectTag) tag).setReadOnly(Boolean.valueOf(map.get(ATTRIBUTE_READONLY)));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCHANGE)) {
                        ((SelectTag) tag).setOnchange(map.get(ATTRIBUTE_ONCHANGE));
                    }
                } else if ("option".equals(type)) {
                    // An option nested inside a select Control receives the select tag as its
                    // parent through the recursive call below.
                    tag = new OptionTag();
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((OptionTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    if (map.containsKey(ATTRIBUTE_TEXT)) {
                        ((OptionTag) tag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                } else if ("addremove".equals(type)) {
                    tag = new AddRemoveTag();
                    if (map.containsKey(ATTRIBUTE_SEPARATOR)) {
                        ((AddRemoveTag) tag).setSeparator(map.get(ATTRIBUTE_SEPARATOR));
                    }
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((AddRemoveTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    // Integer.parseInt fails the same way on non-numeric rows or width, ending
                    // rendering at this control.
                    if (map.containsKey(ATTRIBUTE_ROWS)) {
                        ((AddRemoveTag) tag).setRows(Integer.parseInt(map.get(ATTRIBUTE_ROWS)));
                    }
                    if (map.containsKey(ATTRIBUTE_WIDTH)) {
                        ((AddRemoveTag) tag).setWidth(Integer.parseInt(map.get(ATTRIBUTE_WIDTH)));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLED)) {
                        ((AddRemoveTag) tag).setDisabled(Boolean.valueOf(map.get(ATTRIBUTE_DISABLED)));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCHANGE)) {
                        ((AddRemoveTag) tag).setOnchange(map.get(ATTRIBUTE_ONCHANGE));
                    }
                } else if ("radiogroup".equals(type)) {
                    tag = new RadioGroupTag();
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((RadioGroupTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                } else {
                    // any other type is rendered as an input; "input" and a missing type mean a text input
                    tag = new InputTag();
                    // The lowercased type is checked for "input", but any other type is passed on
                    // with its original spelling from the map, so type="Password" sets "Password"
                    // even though dispatch used "password". A missing type attribute leaves no map
                    // entry and the last branch sets "text".
                    if ("input".equals(type)) {
                        ((InputTag) tag).setType("text");
                    } else if (map.containsKey(ATTRIBUTE_TYPE)) {
                        ((InputTag) tag).setType(map.get(ATTRIBUTE_TYPE));
                    } else {
                        ((InputTag) tag).setType("text");
                    }
                    if (map.containsKey(ATTRIBUTE_VALUE)) {
                        ((InputTag) tag).setValue(map.get(ATTRIBUTE_VALUE));
                    }
                    if (map.containsKey(ATTRIBUTE_STYLE)) {
                        ((InputTag) tag).setStyle(map.get(ATTRIBUTE_STYLE));
                    }
                    if (map.containsKey(ATTRIBUTE_CLASSNAME)) {
                        ((InputTag) tag).setClassName(map.get(ATTRIBUTE_CLASSNAME));
                    }
                    if (map.containsKey(ATTRIBUTE_ROWS)) {
                        ((InputTag) tag).setRows(Integer.parseInt(map.get(ATTRIBUTE_ROWS)));
                    }
                    if (map.containsKey(ATTRIBUTE_TOOLTIP)) {
                        ((InputTag) tag).setTooltip(map.get(ATTRIBUTE_TOOLTIP));
                    }
                    if (map.containsKey(ATTRIBUTE_RADIOGROUP)) {
                        ((InputTag) tag).setRadioGroup(map.get(ATTRIBUTE_RADIOGROUP));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLED)) {
                        ((InputTag) tag).setDisabled(Boolean.valueOf(map.get(ATTRIBUTE_DISABLED)));
                    }
                    if (map.containsKey(ATTRIBUTE_CHECKED)) {
                        ((InputTag) tag).setChecked(Boolean.valueOf(map.get(ATTRIBUTE_CHECKED)));
                    }
                    if (map.containsKey(ATTRIBUTE_READONLY)) {
                        ((InputTag) tag).setReadOnly(Boolean.valueOf(map.get(ATTRIBUTE_READONLY)));
                    }
                    if (map.containsKey(ATTRIBUTE_MAXLENGTH)) {
                        ((InputTag) tag).setMaxlength(Integer.parseInt(map.get(ATTRIBUTE_MAXLENGTH)));
                    }
                    if (map.containsKey(ATTRIBUTE_ONCLICK)) {
                        ((InputTag) tag).setOnclick(map.get(ATTRIBUTE_ONCLICK));
                    }
                    if (map.containsKey(ATTRIBUTE_ONKEYPRESS)) {
                        ((InputTag) tag).setOnkeypress(map.get(ATTRIBUTE_ONKEYPRESS));
                    }
                    if (map.containsKey(ATTRIBUTE_ONKEYUP)) {
                        ((InputTag) tag).setOnkeyup(map.get(ATTRIBUTE_ONKEYUP));
                    }
                    if (map.containsKey(ATTRIBUTE_ONKEYDOWN)) {
                        ((InputTag) tag).setOnkeydown(map.get(ATTRIBUTE_ONKEYDOWN));
                    }
                    if (map.containsKey(ATTRIBUTE_ONPASTE)) {
                        ((InputTag) tag).setOnpaste(map.get(ATTRIBUTE_ONPASTE));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLEAUTOCOMPLETE)) {
                        ((InputTag) tag).setDisableAutocomplete(Boolean.valueOf(map.get(ATTRIBUTE_DISABLEAUTOCOMPLETE)));
                    }
                    if (map.containsKey(ATTRIBUTE_DISABLEWRAP)) {
                        ((InputTag) tag).setDisableWrap(Boolean.valueOf(map.get(ATTRIBUTE_DISABLEWRAP)));
                    }
                    if (map.containsKey(ATTRIBUTE_ONFOCUS)) {
                        ((InputTag) tag).setOnfocus(map.get(ATTRIBUTE_ONFOCUS));
                    }
                    if (map.containsKey(ATTRIBUTE_ONBLUR)) {
                        ((InputTag) tag).setOnblur(map.get(ATTRIBUTE_ONBLUR));
                    }

                    // The check uses the lowercased type, so "Radio" and "CheckBox" also get a
                    // label; without a text attribute no label is made.
                    if (("radio".equals(type) || "checkbox".equals(type)) && map.containsKey(ATTRIBUTE_TEXT)) {
                        // radio and checkbox inputs with text get a label written after them
                        secondaryTag = new LabelTag();

                        if (map.containsKey(ATTRIBUTE_ID)) {
                            ((LabelTag) secondaryTag).setLabelFor(map.get(ATTRIBUTE_ID));
                        } else {
                            // without an id, one is generated from the control count so the label can point at the input
                            String fakeID = "radio".equals(type) + "_" + elementIndex;
                            // Stored in the map before the id is applied below, so the input
                            // receives the same generated id that the label points at; moving this
                            // after that step would leave the label pointing at an id no element
                            // carries.
                            map.put(ATTRIBUTE_ID, fakeID);
                            ((LabelTag) secondaryTag).setLabelFor(fakeID);
                        }

                        ((LabelTag) secondaryTag).setText(map.get(ATTRIBUTE_TEXT));
                    }
                }

                // Runs for every Control type, after any generated id was added above.
                if (map.containsKey(ATTRIBUTE_ID)) {
                    tag.setId(map.get(ATTRIBUTE_ID));
                }

                // The JSP tag lifecycle sets page context and parent before doStartTag; the label
                // gets the same parent as the input so both sit at the same level.
                tag.setPageContext(pageContext);
                tag.setParent(parent);
                if (secondaryTag != null) {
                    secondaryTag.setPageContext(pageContext);
                    secondaryTag.setParent(parent);
                }

                int returnValue = 6;
                returnValue = tag.doStartTag();
                // child nodes are rendered inside the tag unless it skips its body
                if (returnValue != TagSupport.SKIP_BODY) {
                    // The tag becomes the parent of its children, and the returned count replaces
                    // elementIndex so later siblings continue numbering after any controls nested
                    // inside.
                    elementIndex = GDLReader.writeNodes(XPathHelper.selectNodeList(element, "./*"), pageContext, tag, disabled,
                            elementIndex, scheme);
                }
                tag.doEndTag();
                if (secondaryTag != null) {
                    // The label is written only after the input's end tag, separated from it by a
                    // non-breaking space, so it appears just after the input; its start result is
                    // not used to render a body.
                    pageContext.getOut().write("&nbsp;");
                    returnValue = secondaryTag.doStartTag();
                }
                if (secondaryTag != null) {
                    secondaryTag.doEndTag();
                }
            } else if (element.getNodeName().equals(NODE_GRID) || element.getNodeName().equals(NODE_GRID.toLowerCase())) {

                // Cell padding defaults to 2 without a padding attribute; a non-numeric padding
                // throws NumberFormatException before any table markup is written.
                int padding = 2;
                if (map.containsKey(ATTRIBUTE_PADDING)) {
                    padding = Integer.parseInt(map.get(ATTRIBUTE_PADDING));
                }

                // Attribute values are inserted into the markup as given, so width="100%" appears
                // as width="100%" on the table.
                pageContext.getOut().write("<table cellpadding=\"" + padding + "\"");
                if (map.containsKey(ATTRIBUTE_STYLE)) {
                    pageContext.getOut().write(" style=\"" + map.get(ATTRIBUTE_STYLE) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_WIDTH)) {
                    pageContext.getOut().write(" width=\"" + map.get(ATTRIBUTE_WIDTH) + "\"");
                }
                pageContext.getOut().write(">");
                pageContext.getOut().write("<tbody>");
                // Grid, Row and Cell pass on the enclosing tag as parent rather than a new one, so
                // a control inside a grid nested in a Control still has that Control's tag as its
                // parent; the count is carried through as for controls.
                elementIndex = GDLReader.writeNodes(XPathHelper.selectNodeList(element, "./*"), pageContext, parent, disabled,
                        elementIndex, scheme);
                pageContext.getOut().write("</tbody>");
                pageContext.getOut().write("</table>");
            } else if (element.getNodeName().equals(NODE_ROW) || element.getNodeName().equals(NODE_ROW.toLowerCase())) {

                // Row children are written in order with no check on their kind, so a Grid or a
                // Control placed directly in a Row is rendered inside the tr.
                pageContext.getOut().write("<tr");
                if (map.containsKey(ATTRIBUTE_STYLE)) {
                    pageContext.getOut().write(" style=\"" + map.get(ATTRIBUTE_STYLE) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_WIDTH)) {
                    pageContext.getOut().write(" width=\"" + map.get(ATTRIBUTE_WIDTH) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_HEIGHT)) {
                    pageContext.getOut().write(" height=\"" + map.get(ATTRIBUTE_HEIGHT) + "\"");
                }
                // verticalAlign becomes the HTML valign and horozontalAlign becomes align, here
                // and on cells.
                if (map.containsKey(ATTRIBUTE_VERTICALALIGN)) {
                    pageContext.getOut().write(" valign=\"" + map.get(ATTRIBUTE_VERTICALALIGN) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_HOROZONTALALIGN)) {
                    pageContext.getOut().write(" align=\"" + map.get(ATTRIBUTE_HOROZONTALALIGN) + "\"");
                }
                pageContext.getOut().write(">");
                elementIndex = GDLReader.writeNodes(XPathHelper.selectNodeList(element, "./*"), pageContext, parent, disabled,
                        elementIndex, scheme);
                pageContext.getOut().write("</tr>");
            } else if (element.getNodeName().equals(NODE_CELL) || element.getNodeName().equals(NODE_CELL.toLowerCase())) {

                pageContext.getOut().write("<td");
                if (map.containsKey(ATTRIBUTE_STYLE)) {
                    pageContext.getOut().write(" style=\"" + map.get(ATTRIBUTE_STYLE) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_WIDTH)) {
                    pageContext.getOut().write(" width=\"" + map.get(ATTRIBUTE_WIDTH) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_HEIGHT)) {
                    pageContext.getOut().write(" height=\"" + map.get(ATTRIBUTE_HEIGHT) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_VERTICALALIGN)) {
                    pageContext.getOut().write(" valign=\"" + map.get(ATTRIBUTE_VERTICALALIGN) + "\"");
                }
                if (map.containsKey(ATTRIBUTE_HOROZONTALALIGN)) {
                    pageContext.getOut().write(" align=\"" + map.get(ATTRIBUTE_HOROZONTALALIGN) + "\"");
                }
                // The cellSpan attribute is written as the HTML colspan, so cellSpan="2" makes the
                // cell span two columns.
                if (map.containsKey(ATTRIBUTE_CELLSPAN)) {
                    pageContext.getOut().write(" colspan=\"" + map.get(ATTRIBUTE_CELLSPAN) + "\"");
                }
                pageContext.getOut().write(">");
                elementIndex = GDLReader.writeNodes(XPathHelper.selectNodeList(element, "./*"), pageContext, parent, disabled,
                        elementIndex, scheme);
                pageContext.getOut().write("</td>");
            } else if (element.getNodeName().equals(NODE_NL) || element.getNodeName().equals(NODE_BR)
                    || element.getNodeName().equals(NODE_NL.toLowerCase()) || element.getNodeName().equals(NODE_BR.toLowerCase())) {

                // NL and BR produce the same self-closed line break, and their children are not
                // visited.
                pageContext.getOut().write("<br />");
            }
        }
        // The returned count includes every Control met in this list and beneath it, which callers
        // store back into their own elementIndex.
        return elementIndex;
    }

    /**
     * Builds a name of size letters, each drawn independently from NAME_LETTERS. With size 10 there are 24^10
     * possible names, so two Init functions on one page clashing is unlikely but not excluded.
     */
    private static String randomName(int size) {
        // A size of 0 gives an empty string; the builder is sized up front since the final length
        // is known.
        StringBuilder output = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            output.append(randomChar());
        }
        return output.toString();
    }

    /**
     * randomChar scales by this array's length, so changing the letters here changes both the
     * alphabet and the index range without further edits.
     */
    protected static final char[] NAME_LETTERS = new char[] { 'a', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r',
            's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

    /**
     * Each call draws afresh from Math.random, so every letter has roughly equal chance and
     * repeated letters within one name are possible.
     */
    private static char randomChar() {
        double r = Math.random();
        // NAME_LETTERS has 24 entries and r lies in [0, 1), so n ranges from 0 to 23. For example, r = 0.5
        // gives n = 12, which is 'n'.
        int n = (int) ((NAME_LETTERS.length - 1 - 0 + 1) * r) + 0;
        return NAME_LETTERS[n];
    }
}
