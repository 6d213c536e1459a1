/*
 * Renders ui1 JSP tags end to end. Once per class, an embedded Tomcat starts on a free port,
 * serving a temporary copy of src/main/webapp whose web.xml is replaced by an empty descriptor.
 * Each test writes JSP pages into that copy through render, which prefixes the ui taglib
 * directive. fetch then requests the pages over HTTP, optionally posting form fields, and fails on
 * any status but 200. Assertions look for exact markup fragments in the returned HTML, so changes
 * to whitespace, attribute order or escaping in the tags show up here. The static fields are
 * shared by all tests and are valid only between start and stop.
 */
package com.dranotix.ui1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.io.FileUtils;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders the ui1 tags through the JSP engine of an embedded Tomcat serving a copy of
 * src/main/webapp (with a minimal web.xml), one family of tags per test.
 */
public class Ui1TagsTest {
    /**
     * Temporary root holding the copied webapp under ROOT and Tomcat's base directory; deleted in
     * stop.
     */
    private static File dir;
    private static Tomcat tomcat;
    /**
     * Counts pages written by render so each gets a new name, t1.jsp, t2.jsp and so on, never
     * overwriting an earlier page.
     */
    private static int pages = 0;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("ui1test").toFile();
        File docBase = new File(dir, "ROOT");
        // The filter drops every file named web.xml anywhere in the tree; the next line writes a
        // minimal one into WEB-INF instead.
        FileUtils.copyDirectory(new File("src/main/webapp"), docBase, f -> !f.getName().equals("web.xml"));
        FileUtils.writeStringToFile(new File(docBase, "WEB-INF/web.xml"), "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"4.0\"/>",
                StandardCharsets.UTF_8);
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File(dir, "tomcat").getPath());
        // Port 0 lets the system pick a free port; fetch reads the real one from the connector's
        // local port.
        tomcat.setPort(0);
        // Called for its side effect: it creates the default connector, so the server listens over
        // HTTP.
        tomcat.getConnector();
        // The webapp is mounted at the root context, so page paths start with '/'; class path
        // scanning by the jar scanner is switched off before start.
        Context context = tomcat.addWebapp("", docBase.getPath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stop and destroy come first; deleteQuietly then removes the whole temporary tree and
        // ignores any failure.
        tomcat.stop();
        tomcat.destroy();
        FileUtils.deleteQuietly(dir);
    }

    /** Writes a JSP page (the taglib directive is added) and returns what GET or POST gives. */
    private static String render(String body, String post) throws IOException {
        // For example, the third call writes ROOT/t3.jsp with the ui prefix bound to urn:ui1 and
        // fetches /t3.jsp.
        String name = "t" + (++pages) + ".jsp";
        FileUtils.writeStringToFile(new File(dir, "ROOT/" + name), "<%@ taglib prefix=\"ui\" uri=\"urn:ui1\" %>" + body, StandardCharsets.UTF_8);
        return fetch("/" + name, post);
    }

    private static String render(String body) throws IOException {
        return render(body, null);
    }

    private static String fetch(String path, String post) throws IOException {
        // Built from the connector's actual port, since start asked for port 0.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120");
        // With a body, HttpURLConnection sends a POST with its default form-encoded content type,
        // so a string like a=1&b=2 reaches the page as request parameters.
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream o = c.getOutputStream()) {
                o.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // For 4xx and 5xx the body comes from the error stream, which may be null and then counts
        // as empty; the assertion puts the path and body in its message, so a JSP compile error is
        // shown whenever the status is not 200.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(path + ": " + text, 200, status);
            return text;
        }
    }

    /**
     * Checks every part separately and reports the first missing one together with the full text.
     */
    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue("missing " + part + " in:\n" + text, text.contains(part));
        }
    }

    /**
     * Form tags take their checked or selected state from the enclosing group or select, not from
     * their own flags. In group pol with value b, radio ra marked checked renders unchecked and rb
     * checked. Select s with value y selects option y even inside a nested radioGroup, while
     * option x marked selected is not selected. Text is HTML-escaped, as in "Y &", "Name <b>" and
     * the quote in a"b. The scriptlet builds the list [{v:1,n:N1},{v:2,n:N2}] used by dataselect
     * and both virtual selects.
     */
    @Test
    public void formFieldsTakeTheValueOfTheirGroupOrSelect() throws Exception {
        String html = render("<ui:radioGroup id=\"pol\" value=\"b\"><ui:fieldset text=\"Policy\">"
                + "<ui:input type=\"radio\" id=\"ra\" value=\"a\" checked=\"true\"/><ui:input type=\"radio\" id=\"rb\" value=\"b\"/>"
                + "</ui:fieldset></ui:radioGroup><ui:radioGroup id=\"none\"><ui:input type=\"radio\" id=\"n1\" value=\"1\"/></ui:radioGroup>"
                + "<ui:addRemove id=\"ar\" value=\"a,b\"/><ui:addRemoveAction id=\"ara\" value=\"c\"/>"
                + "<ui:select id=\"s\" value=\"y\"><ui:option value=\"x\" selected=\"true\"/><ui:radioGroup id=\"g\"><ui:option value=\"y\" text=\"Y &\"/></ui:radioGroup></ui:select>"
                + "<ui:label text=\"Name <b>\" labelFor=\"n\"/><ui:input id=\"n\" value='a\"b' maxlength=\"5\"/><ui:input id=\"ta\" rows=\"3\" value=\"t\"/>"
                + "<% java.util.List<java.util.Map<String,String>> l = new java.util.ArrayList<>(); for (String v : new String[] {\"1\", \"2\"}) {"
                + " java.util.Map<String,String> m = new java.util.HashMap<>(); m.put(\"v\", v); m.put(\"n\", \"N\" + v); l.add(m); } %>"
                + "<ui:dataselect id=\"ds\" list=\"<%= l %>\" nameProperty=\"n\" valueProperty=\"v\" value=\"2\"/>"
                + "<ui:virtualSelect id=\"vs\" list=\"<%= l %>\" nameProperty=\"n\" valueProperty=\"v\"/><ui:virtualSelect id=\"vh\" list=\"<%= l %>\" nameProperty=\"n\" valueProperty=\"v\" optionHeight=\"30\" placeholder=\"Pick\"/>");
        assertContains(html, "<input id=\"ra\" name=\"pol\" type=\"radio\" value=\"a\" />", "id=\"rb\" name=\"pol\" type=\"radio\" value=\"b\" checked", "<option value=\"y\" title=\"Y &amp;\" selected=\"selected\">",
                "<label for=\"n\">Name &lt;b&gt;</label>", "value=\"a&quot;b\"", "maxlength=\"5\"", "<textarea", "<option selected=\"selected\" title=\"N2\" value=\"2\">N2</option>");
        assertFalse(html.contains("<option value=\"x\" title=\"x\" selected"));
        // a group with nothing selected yet still names its radios; an add/remove list posts one field, its values
        assertContains(html, "<input id=\"n1\" name=\"none\" type=\"radio\"", "name=\"ar\" value=\"a,b\">", "name=\"ara\" value=\"c\">");
        // Splitting on either field name yields one more piece than there are matches, so 2 means
        // each of ar and ara writes its name once.
        assertEquals(2, html.split("name=\"ar\"|name=\"ara\"").length - 1);
        // unset, they are left to the library: a height of -1px renders no option past the ninth, and the box would show "null"
        assertContains(html, "ele: '#vh',\r\noptions: [{ label: \"N1\", value: \"1\" },{ label: \"N2\", value: \"2\" }], \r\noptionHeight: '30px',", "placeholder: \"Pick\",");
        assertTrue("no optionHeight or placeholder when unset", html.contains("ele: '#vs',\r\noptions: [{ label: \"N1\", value: \"1\" },{ label: \"N2\", value: \"2\" }], \r\nposition:") && !html.contains("placeholder: \"null\""));
    }

    /**
     * Only the yyyy-MM-dd format gets the calendar popup. Field d gets a box, a popup, a dOpen
     * function named after its id and a parser splitting on '-', and it remembers 2024-05-17 as
     * its last good value. Field e, with d.M.yy, is written as a plain field. The time popup for t
     * includes an entry for 23:00.
     */
    @Test
    public void calendarAndTimeWritePopupsForSupportedFormatsOnly() throws Exception {
        String html = render("<ui:calendar id=\"d\" value=\"2024-05-17\" dateFormat=\"yyyy-MM-dd\"/>"
                + "<ui:calendar id=\"e\" value=\"17.05.2024\" dateFormat=\"d.M.yy\"/><ui:time id=\"t\" value=\"08:00\"/>");
        assertContains(html, "id=\"d_box\" class=\"calendar_box\"", "id=\"d_pop\" class=\"calendar_pop_box\"", "function dOpen()",
                "dateString.split(\"-\")", "__dLastKnownGoodValue=\"2024-05-17\"", "id=\"e\" name=\"e\"", "id=\"t_pop\" class=\"time_pop_box\"",
                "onclick=\"tSetValue('23:00');\"");
        assertFalse("an unsupported format gets no popup", html.contains("id=\"e_pop\"") || html.contains("function eOpen"));
    }

    /**
     * One table template is rendered four ways by replacing ATTRS. The rows are a/Linux/3,
     * b/Windows/5 and c/Linux/7, and the fourth column is invisible.
     */
    @Test
    public void datatableSelectsSortsGroupsAndExportsCsv() throws Exception {
        String rows = "<% java.util.List<java.util.Map<String,Object>> l = new java.util.ArrayList<>(); String[][] d = {{\"a\",\"Linux\",\"3\"},{\"b\",\"Windows\",\"5\"},{\"c\",\"Linux\",\"7\"}};"
                + " for (String[] r : d) { java.util.Map<String,Object> m = new java.util.HashMap<>(); m.put(\"name\", r[0]); m.put(\"os\", r[1]); m.put(\"n\", r[2]); l.add(m); } %>";
        String columns = "<ui:datatable2Column property=\"name\" text=\"Name\" width=\"100\"/><ui:datatable2Column property=\"os\" text=\"OS\" width=\"80\"/>"
                + "<ui:datatable2Column property=\"n\" text=\"Count\" width=\"60\" align=\"right\"/><ui:datatable2Column property=\"hidden\" visible=\"false\"/>";
        String table = rows + "<ui:datatable2 id=\"dt\" list=\"<%= l %>\" uniqueIdProperty=\"name\" sortColumnName=\"n\" sortAsc=\"false\" ATTRS>" + columns + "</ui:datatable2>";

        // Without a post, sorting by n descending gives sort index 2 (the Count column, counted
        // from 0) and the down icon; row a is the selected one, and Count's align=right adds the
        // dt_right class.
        String html = render(table.replace("ATTRS", ""));
        assertContains(html, "id=\"dt_row_a\"  onmousedown=\"dtDoSelect(event, 'a');\"", "class=\"datatable_row datatable_row_selected\"",
                "id=\"dt_selected\" name=\"dt_selected\" value=\"a\"", "id=\"dt_sortIndex\" name=\"dt_sortIndex\" value=\"2\"",
                Images.SORT_DOWN + "\" height=\"12\" width=\"12\" class=\"datatable_sort_icon\"", "<div class=\"datatable_text dt_right\"  >7</div>",
                "ui1Datatable2OnSort(\"dt\", index, __dtColumnIndexToName);");
        assertFalse("invisible columns are dropped", html.contains("dt_c_3"));

        // Posted fields override the defaults: c is the current selection, b and c are the
        // selected items, and the viewstate moves os before the other columns with a width of 150,
        // which renders as 146px.
        html = render(table.replace("ATTRS", ""), "dt_selected=c&dt_selectedItems=b,c&dt_viewstate=|os,width=150,after=[NONE]");
        assertTrue("posted selection", html.contains("id=\"dt_row_b\"  onmousedown=\"dtDoSelect(event, 'b');\" onkeydown=\"dtKeyDown(event, 'b');\" \ttabIndex=\"0\" class=\"datatable_row datatable_row_selected\""));
        assertTrue("viewstate moves the OS column first and widens it", html.indexOf("id=\"dt_c_0\"") < html.indexOf(">Name&nbsp;") && html.contains("width:146px"));

        // Grouping by os gives a Linux bar at index 0 counting 2 rows; with Windows in the
        // viewstate, the children of the second bar render hidden.
        html = render(table.replace("ATTRS", "groupByColumnName=\"os\" viewstate=\"Windows\""));
        assertContains(html, "id=\"dt_rows_groupBar_0\"", "Linux<span class=\"datatable_group_count\"> (2)</span>",
                "id=\"dt_rows_groupBar_1_children\" class=\"table-group-children\" style=\"padding-left:0px;display:none;\"", "function dtCollapseAll()");

        // A writer stored under the request attribute datatable2TagCsvWriter turns the table into
        // CSV, each field appended with ';' and each block closed with '/'. The output is the
        // header and then the rows in list order a, b, c, not sorted by n, without the hidden
        // column, and no selection fields are written.
        html = render("<% final StringBuilder csv = new StringBuilder(); request.setAttribute(\"datatable2TagCsvWriter\", new com.pelsavio.ds.utils.io.ICSVWriter() {"
                + " public void writeField(String f) { csv.append(f).append(';'); } public void endBlock() { csv.append('/'); } }); %>"
                + table.replace("ATTRS", "") + "[<%= csv %>]");
        assertContains(html, "[Name;OS;Count;/a;Linux;3;/b;Windows;5;/c;Linux;7;/]");
        assertFalse(html.contains("dt_selected"));
    }

    /**
     * The tree is r with children g1 and g2, each holding one leaf, g1x and g2x. A posted
     * viewstate lists the open nodes: r,g2 opens g2, hides g1's children and is echoed back in the
     * hidden field. The menu treeview does the same with r,g1 and, with showDropdown, opens a
     * context menu for the selected leaf's div.
     */
    @Test
    public void treeviewsKeepTheirViewstateAndSelection() throws Exception {
        String tree = "<% com.dranotix.ui1.TreeviewItem root = new com.dranotix.ui1.TreeviewItem(); root.setId(\"r\"); root.setRoot(true); root.setText(\"Root\");"
                + " for (String g : new String[] {\"g1\", \"g2\"}) { com.dranotix.ui1.TreeviewItem i = new com.dranotix.ui1.TreeviewItem(); i.setId(g); i.setText(g);"
                + " com.dranotix.ui1.TreeviewItem leaf = new com.dranotix.ui1.TreeviewItem(); leaf.setId(g + \"x\"); leaf.setText(g + \"x\"); i.addChild(leaf); root.addChild(i); } %>";
        String html = render(tree + "<ui:treeview id=\"tv\" root=\"<%= root %>\" selected=\"g2x\" showSelected=\"true\"/>", "tv_viewstate=r,g2");
        assertContains(html, "id=\"tv_g1_children\" style=\"display:none\"", "id=\"tv_g2_children\" style=\"\"", "class=\"treeview_item_text_selected\">g2x",
                "id=\"tv_viewstate\" name=\"tv_viewstate\" value=\"r,g2\"", "id=\"tv_selected\" name=\"tv_selected\" value=\"g2x\"");
        html = render(tree + "<ui:menuTreeview id=\"mt\" root=\"<%= root %>\" selected=\"g1x\" showDropdown=\"true\"/>", "mt_viewstate=r,g1");
        assertContains(html, "id=\"mt_g1_children\" style=\"\"", "id=\"mt_g2_children\" style=\"display:none\"", "class=\"menutreeview_item_selected\"",
                "manuallyOpenContextMenu(this,'mt_g1x_div')", "id=\"mt_viewstate\" name=\"mt_viewstate\" value=\"r,g1\"");
        // with no viewstate, showSelected opens the branch holding the selected node
        html = render(tree + "<ui:menuTreeview id=\"ms\" root=\"<%= root %>\" selected=\"g2x\" showSelected=\"true\"/>");
        assertContains(html, "id=\"ms_g1_children\" style=\"display:none\"", "id=\"ms_g2_children\" style=\"\"", "id=\"ms_viewstate\" name=\"ms_viewstate\" value=\"r,g2\"", "var open = false");
    }

    /**
     * Item widths follow the menu width: a menu of 170 gives min-width 170px and items of 164px,
     * the items of submenu sub get 158px, and autoWidth gives width:auto. Item text is escaped,
     * and subContextMenuID wires the item to ui1ShowSubmenu for sub.
     */
    @Test
    public void contextMenuItemsTakeTheMenuWidth() throws Exception {
        String html = render("<ui:contextMenu id=\"cm\" width=\"170\"><ui:contextMenuItem id=\"i1\" text=\"Open & go\" subContextMenuID=\"sub\"/><ui:contextMenuSpacer/>"
                + "<ui:contextMenuItem id=\"i2\" text=\"Gone\" disabled=\"true\"/></ui:contextMenu>"
                + "<ui:subContextMenu id=\"sub\"><ui:contextMenuItem id=\"i3\" text=\"Deep\" onclick=\"go()\"/></ui:subContextMenu>"
                + "<ui:contextMenu id=\"auto\" autoWidth=\"true\"><ui:contextMenuItem id=\"i4\" text=\"Auto\"/></ui:contextMenu>");
        assertContains(html, "id=\"cm\" class=\"contextmenu_box\" style=\"min-width:170px;", "id=\"i1\" class=\"contextmenu_item\" style=\"width:164px;\"",
                "ui1ShowSubmenu(this, 'sub', true);", "Open &amp; go", "<div class=\"contextmenu_spacer\"></div>", "style=\"width:164px;display:none;\"",
                "id=\"i3\" class=\"contextmenu_item\" style=\"width:158px;\" onclick=\"go()\"", "function subShow()", "__currentlyOpenContextMenuOnClick = 'cmOnClickEvent';",
                "id=\"i4\" class=\"contextmenu_item\" style=\"width:auto;\"");
    }

    /**
     * With tidyMenuOnClick="m", item a opens drop menu m through ui1ToolbarMenuHelper unless it
     * carries the disabled class, and displayDropArrow adds the arrow image. Item b, disabled,
     * gets the disabled classes; menu m is positioned absolutely and starts hidden.
     */
    @Test
    public void toolbarItemsAndDropMenus() throws Exception {
        String html = render("<table><tr><ui:toolbarItem id=\"a\" text=\"Actions\" displayDropArrow=\"true\" tidyMenuOnClick=\"m\"/>"
                + "<ui:toolbarSpacer/><ui:toolbarItem id=\"b\" text=\"Off\" disabled=\"true\" onclick=\"x()\"/><ui:toolbarCustomItem width=\"40\">c</ui:toolbarCustomItem></tr></table>"
                + "<ui:toolbarDropMenu id=\"m\" width=\"150\"><ui:toolbarDropMenuItem id=\"d\" text=\"Do\" onclick=\"y()\"/><ui:toolbarDropMenuSpacer/></ui:toolbarDropMenu>");
        assertContains(html, "onclick=\"if(this.className!='toolbar_item_disabled'){ui1ToolbarMenuHelper(document.getElementById('m'));}\"",
                "id=\"tbi_a_da_img\" alt=\"\" src=\"" + Images.TOOLBAR_DROP_ARROW, "class=\"toolbar_item_disabled\"", "class=\"toolbar_item_text_disabled\">&nbsp;Off",
                "id=\"m\" class=\"toolbardropmenu_box\" style=\"width:150px;position:absolute;display:none;", "class=\"toolbardropmenu_item\"", "class=\"toolbardropmenu_spacer\"");
    }

    /**
     * Posting tg_selectedIndex=2 puts 2 into the hidden field and into the request attribute of
     * the same name, which the scriptlet inside the tab group's body prints. The same page also
     * renders the tm tab group, a content section and an accordion toggle view.
     */
    @Test
    public void tabGroupsCarryTheSelectedIndex() throws Exception {
        String html = render("<ui:tabGroup id=\"tg\" tabContentID=\"tc\" helpLink=\"help.html\" helpText=\"Help\">"
                + "<td class=\"tab\"><%= request.getAttribute(\"tg_selectedIndex\") %></td></ui:tabGroup><ui:tabContent id=\"tc\" tabGroupID=\"tg\"><div>one</div></ui:tabContent>"
                + "<ui:tmTabGroup id=\"nav\"><li><a href=\"#p1\">P1</a></li></ui:tmTabGroup><ui:tmTabContent><ui:tmTabContentSection tabSectionId=\"p1\">x</ui:tmTabContentSection></ui:tmTabContent>"
                + "<ui:tmAccordionToggleViewContainer containerId=\"acc\"><ui:tmAccordionToggleView containerId=\"acc\" toggleViewId=\"v1\" text=\"V1\">y</ui:tmAccordionToggleView></ui:tmAccordionToggleViewContainer>",
                "tg_selectedIndex=2");
        assertContains(html, "id=\"tg_selectedIndex\" name=\"tg_selectedIndex\" value=\"2\"", "<td class=\"tab\">2</td>", "function tgSetSelected(index)",
                "document.getElementById(\"tc\")", "id=\"tg_helpdiv\"", "<div id=\"tc\" class=\"tab_content\"", "<ul id=\"nav\" class=\"tabbed_nav_1\" >",
                "<div id=\"p1\" class=\"tabbed_page\" >x</div>", "<a href=\"javascript:void(0)\" id=\"v1\" class=\"link_toggle_view\">",
                "class=\"sub_toggle_view\" toggle_for=\"v1\" toggle_container=\"acc\">y");
    }

    /**
     * Paging p shows 11 to 20 of 1000 and keeps offset 10 in a hidden field with a pSetOffset
     * setter. Paging none, given only from=0, writes no offset field. paging2 fills {0}, {1} and
     * {2} of its format with 11, 20 and 1000, and the US locale groups 1000 as 1,000.
     */
    @Test
    public void pagingWritesTheRangeAndOffset() throws Exception {
        String html = render("<ui:paging id=\"p\" from=\"11\" to=\"20\" total=\"1000\" offset=\"10\" onnext=\"next()\"/><ui:paging id=\"none\" from=\"0\"/>"
                + "<ui:paging2 id=\"q\" from=\"11\" to=\"20\" total=\"1000\" stringFormat=\"{0}-{1} / {2}\" locale=\"<%= java.util.Locale.US %>\"/>");
        assertContains(html, "Item 11 to 20 of 1000", "onclick=\"next()\"><img src=\"" + Images.PAGING_NEXT + "\"  height", "class=\"img_disabled\"",
                "id=\"p_offset\" name=\"p_offset\" value=\"10\"", "function pSetOffset(to)", "11-20 / 1,000");
        assertFalse(html.contains("none_offset"));
    }

    /**
     * For plain output, x<y with allowNewLines is escaped and its newline becomes <br />, and the
     * link escapes & in href and the quotes in onclick. The dataclient uses the list position as
     * id ([INDEX]) and reads property empty of each string, giving "false" for "p" at index 0 and
     * "true" for "" at index 1.
     */
    @Test
    public void layoutFeedbackAndPlainOutput() throws Exception {
        String html = render("<% String text = \"x<y\\nz\"; java.util.List<String> list = java.util.Arrays.asList(\"p\", \"\"); %>"
                + "<ui:title text=\"A & B\"/><ui:text text=\"<%= text %>\" allowNewLines=\"true\"/><ui:link id=\"l\" text=\"Go <now>\" href=\"a?b=1&c=2\" target=\"_blank\" onclick=\"f('x')\"/>"
                + "<ui:message id=\"m\" text=\"Saved <ok>\" animate=\"true\" dismissCallback=\"cb\">!</ui:message><ui:message id=\"m2\" text=\"Next\" animate=\"true\"/><ui:infoBox id=\"ib\" text=\"Info\" collapsable=\"true\" open=\"false\">body</ui:infoBox>"
                + "<ui:fieldset id=\"fs\" text=\"Set\" collapsible=\"true\">in</ui:fieldset><ui:busyShield/><ui:horozontalSplitter id=\"h\"/>"
                + "<ui:dataclient variableName=\"dc\" list=\"<%= list %>\" uniqueIdProperty=\"[INDEX]\" valueProperty=\"empty\"/>"
                + "<ui:addRemove id=\"ar\" value=\"x,y\" separator=\",\"/>");
        // the close links all call the dismissMessageBox declared last, so it must hand on any message's callback
        assertContains(html.substring(html.lastIndexOf("function dismissMessageBox(")), "(messageId, dismissCallback) {", "dismissCallback();");
        // The message body "!" is appended to its escaped text, and infoBox with open=false starts
        // with its content hidden.
        assertContains(html, "<title>A &amp; B</title>", "x&lt;y<br />z", "<a id=\"l\" href=\"a?b=1&amp;c=2\" target=\"_blank\" onclick=\"f(&#039;x&#039;)\">Go &lt;now&gt;</a>",
                "<span id=\"m_text\">Saved &lt;ok&gt;!</span>", "dismissMessageBox('m',cb)", "ui1AnimateMessage('m')",
                "id=\"ib_content\" style=\"display:none;\">body</div>", "function ibToggle()", "class=\"fieldset-toggle\"", "function busyShieldOn()",
                "dc[\"0\"] = \"false\";", "dc[\"1\"] = \"true\";", "id=\"ar_select\"", "function arAdd()");
    }

    /**
     * Builds a GDL document with a script, a padded grid holding a label and an input, a select
     * with nested options, a radio, a line break and a link.
     */
    @Test
    public void gdlReaderRendersAFormThroughTheTags() throws Exception {
        String gdl = "<GDL><Script>var gdlLoaded = 1;</Script><Grid padding='3'><Row><Cell><Control type='label' text='Port' labelFor='port'/></Cell>"
                + "<Cell><Control type='input' id='port' maxlength='5'><Value>443</Value></Control></Cell></Row></Grid>"
                + "<Control type='select' id='proto' value='udp'><Grid><Row><Cell><Control type='option' value='tcp'/><Control type='option' value='udp' text='UDP'/></Cell></Row></Grid></Control>"
                + "<Control type='radio' value='on' text='On'/><BR/><Control type='link' text='Help &amp; more' href='h.html' target='_blank'/></GDL>";
        // The scriptlet parses the GDL string, its double quotes escaped for the Java literal, and
        // passes the DOM to writeGDL with the page context; DISABLED and _N are replaced with the
        // disabled flag and the scheme suffix.
        String page = "<%@ page import=\"com.dranotix.ui1.gdl.GDLReader,javax.xml.parsers.DocumentBuilderFactory,org.xml.sax.InputSource,java.io.StringReader\" %>"
                + "<% GDLReader.writeGDL(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(\"" + gdl.replace("\"", "\\\"")
                + "\"))), pageContext, DISABLED, GDLReader.SCHEME_N); %>";
        // Scheme 2, enabled: the script is copied into a script element, padding becomes
        // cellpadding, the Value child fills the input, and the select's value udp selects option
        // UDP.
        String html = render(page.replace("DISABLED", "false").replace("_N", "_2"));
        assertContains(html, "<script type=\"text/javascript\">var gdlLoaded = 1;</script>", "<table cellpadding=\"3\"><tbody><tr><td><label for=\"port\">Port</label></td>",
                "id=\"port\" name=\"port\" type=\"text\" value=\"443\"", "<option value=\"udp\" title=\"UDP\" selected=\"selected\">UDP</option>",
                "id=\"true_6\"", "&nbsp;<label for=\"true_6\">On</label><br />", "<a href=\"h.html\" target=\"_blank\">Help &amp; more</a>");
        // Scheme 1, disabled: no script is written and fields carry disabled="disabled".
        html = render(page.replace("DISABLED", "true").replace("_N", "_1"));
        assertFalse("scheme 1 writes no scripts", html.contains("gdlLoaded"));
        assertContains(html, "value=\"443\" disabled=\"disabled\"", "<select id=\"proto\" name=\"proto\" value=\"udp\" disabled=\"disabled\"");
    }

    @Test
    public void examplePageRendersAndEveryResourceItNamesExists() throws Exception {
        // Fetches the example page as it ships, without the prefix render adds, and checks a few
        // of its widgets.
        String html = fetch("/ui1example.jsp", null);
        assertContains(html, "id=\"policyStrict\" name=\"policy\" type=\"radio\" value=\"strict\" checked", "id=\"hosts_row_build\"", "Item 1 to 5 of 8", "VirtualSelect.init(",
                "id=\"cmOpen\" class=\"contextmenu_item\" style=\"width:164px;\"", "<a href=\"#\" onclick=\"pageStatus(");
        Set<String> resources = new TreeSet<>();
        // Collects every src or href under images/ or ui1/; more than ten distinct ones must be
        // found, and each is fetched, so a missing file fails on its non-200 status.
        Matcher m = Pattern.compile("(?:src|href)=\"((?:images|ui1)/[^\"]+)\"").matcher(html);
        while (m.find()) {
            resources.add(m.group(1));
        }
        assertTrue(resources.toString(), resources.size() > 10);
        for (String resource : resources) {
            fetch("/" + resource, null);
        }
        // every ui1* function the tags' scripts call is defined by ui1.js
        String library = fetch("/ui1/ui1.js", null);
        // The \b keeps names such as xui1Foo out; each match, for example ui1ShowSubmenu(, must
        // appear as a function declaration in the library.
        m = Pattern.compile("\\b(ui1[A-Z]\\w*)\\(").matcher(html);
        while (m.find()) {
            assertContains(library, "function " + m.group(1) + "(");
        }
        // Posting a descending sort on events with offset 5 moves to the second page, items 6 to 8
        // of 8, whose three rows come in the order web02, dc01, db01.
        html = fetch("/ui1example.jsp", "hosts_sortColumnName=events&hosts_sortAsc=false&paging_offset=5");
        assertContains(html, "Item 6 to 8 of 8", "id=\"hosts_sortAsc\" name=\"hosts_sortAsc\" value=\"false\"");
        assertTrue("sorted by events, descending", html.indexOf("hosts_row_web02") < html.indexOf("hosts_row_dc01") && html.indexOf("hosts_row_dc01") < html.indexOf("hosts_row_db01"));
    }
}
