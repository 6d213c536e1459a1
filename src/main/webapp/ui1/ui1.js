/*
 * ui1 client library: the functions and page globals that the scripts written by the
 * com.dranotix.ui1 JSP tags call. Load after jQuery (lib/jquery.min.js).
 */

/* ---- events and helpers ---- */

function ui1ErrorLog(e) {
	if (window.console && console.error) console.error(e);
}

function ui1AttachEvent(target, evt, fn) {
	if (target.addEventListener) target.addEventListener(evt, fn, false);
	else target.attachEvent('on' + evt, fn);
}

/** Stops the event's default action and its bubbling. */
function ui1StopEvent(e) {
	e = e || window.event;
	if (!e) return false;
	if (e.preventDefault) e.preventDefault();
	if (e.stopPropagation) e.stopPropagation();
	e.returnValue = false;
	e.cancelBubble = true;
	return false;
}

function ui1CancelEventBubble(e) {
	e = e || window.event;
	if (e && e.stopPropagation) e.stopPropagation();
	if (e) e.cancelBubble = true;
}

function ui1DecodeHTML(s) {
	var t = document.createElement('textarea');
	t.innerHTML = s;
	return t.value;
}

/** Page coordinates of an element's top left corner. */
function ui1Coords(el) {
	var r = el.getBoundingClientRect();
	return {x: Math.round(r.left + window.pageXOffset), y: Math.round(r.top + window.pageYOffset)};
}

function ui1SetImageSrc(id, src) {
	var o = document.getElementById(id);
	if (o) o.src = src;
}

/** Tab key in a text control types a tab character instead of leaving the control. */
function ui1SwallowTab(e, el) {
	e = e || window.event;
	if (e.keyCode != 9 || e.shiftKey) return true;
	var s = el.selectionStart, t = el.selectionEnd;
	el.value = el.value.substring(0, s) + '\t' + el.value.substring(t);
	el.selectionStart = el.selectionEnd = s + 1;
	return false;
}

/** Shows a message box that the tag wrote hidden and 1px high. */
function ui1AnimateMessage(id) {
	$('#' + id).css({height: '', overflow: ''}).hide().slideDown(300);
}

/* ---- menus ---- */

var __ui1SubMenuParentObj = null;
var __ui1OpenSubmenu = null;

/** True when the menu has an item to show; a menu whose items are all hidden stays closed. */
function ui1ContextMenuHelper(menu) {
	if (!menu) return false;
	for (var n = menu.firstChild; n; n = n.nextSibling) {
		if (n.nodeType == 1 && n.className.indexOf('contextmenu_item') == 0 && n.style.display != 'none') return true;
	}
	return false;
}

/** Closes the open submenu other than subId, then opens subId beside item (subId null only closes). */
function ui1ShowSubmenu(item, subId, pin) {
	if (__ui1OpenSubmenu != null && __ui1OpenSubmenu != subId) {
		var open = document.getElementById(__ui1OpenSubmenu);
		if (open) open.style.display = 'none';
		__ui1OpenSubmenu = null;
	}
	if (subId == null) return;
	var menu = document.getElementById(subId);
	if (!pin && menu && menu.style.display != 'none') return;
	__ui1SubMenuParentObj = item;
	window[subId + 'Show']();
	__ui1OpenSubmenu = subId;
}

var __ui1OpenToolbarMenu = null;
var __ui1ToolbarMenuEvent = null;

/** Opens the drop menu below the clicked toolbar item, or closes it when it is open. */
function ui1ToolbarMenuHelper(menu) {
	if (!menu) return;
	var wasOpen = menu.style.display != 'none';
	ui1CloseToolbarMenu();
	if (wasOpen) return;
	var e = window.event, item = e && e.currentTarget;
	if (item && item.nodeType == 1 && menu.style.top == '0px' && menu.style.left == '0px') {
		var c = ui1Coords(item);
		menu.style.left = c.x + 'px';
		menu.style.top = (c.y + item.offsetHeight) + 'px';
	}
	menu.style.display = '';
	__ui1OpenToolbarMenu = menu;
	__ui1ToolbarMenuEvent = e;
}

function ui1CloseToolbarMenu() {
	if (__ui1OpenToolbarMenu != null) __ui1OpenToolbarMenu.style.display = 'none';
	__ui1OpenToolbarMenu = null;
}

ui1AttachEvent(document, 'click', function(e) {
	if (e !== __ui1ToolbarMenuEvent) ui1CloseToolbarMenu();
	__ui1ToolbarMenuEvent = null;
});

/* ---- Datatable2 ---- */

function ui1Datatable2Field(tid, name) {
	return document.getElementById(tid + '_' + name);
}

function ui1Datatable2List(value) {
	return value ? String(value).split(',') : [];
}

function ui1Datatable2Toggle(list, id) {
	var i = list.indexOf(String(id));
	if (i < 0) list.push(String(id)); else list.splice(i, 1);
	return list;
}

/** Writes the selection into the hidden fields and paints rows and group bars to match. */
function ui1Datatable2SetSelection(tid, items, groups, uniqueIds, groupHTMLIDs, groupIdentifiers) {
	ui1Datatable2Field(tid, 'selectedItems').value = items.join(',');
	ui1Datatable2Field(tid, 'selectedGroups').value = groups.join(',');
	var ids = [];
	for (var g = 0; g < groups.length; g++) {
		ids.push(groupIdentifiers && groupIdentifiers[groups[g]] != null ? groupIdentifiers[groups[g]] : groups[g]);
	}
	ui1Datatable2Field(tid, 'selectedGroupIdentifiers').value = ids.join(',');
	for (var i = 0; i < uniqueIds.length; i++) {
		var row = document.getElementById(tid + '_row_' + uniqueIds[i]);
		if (row) row.className = items.indexOf(String(uniqueIds[i])) < 0 ? 'datatable_row' : 'datatable_row datatable_row_selected';
	}
	for (var q = 0; q < groupHTMLIDs.length; q++) {
		var s = groups.indexOf(String(q)) < 0 ? '' : '_selected', bar = groupHTMLIDs[q];
		document.getElementById(bar + '_item').className = 'datatable_group_inner' + s;
		document.getElementById(bar + '_text1').className = 'datatable_group_text_2' + s;
		document.getElementById(bar + '_text2').className = 'datatable_group_text' + s;
		document.getElementById(bar + '_text3').className = 'datatable_group_text_2' + s;
	}
}

/**
 * Selects a row ('item') or a group bar ('group'). Ctrl (or Cmd) adds or removes one, Shift selects
 * the rows between the last selected row and this one.
 */
function ui1Datatable2OnSelect(tid, e, type, id, uniqueIds, groupHTMLIDs, groupMembership, groupIdentifiers, groupByIndex, sortIndex, tableIndexToEffective) {
	e = e || window.event;
	var multi = e && (e.ctrlKey || e.metaKey), range = e && e.shiftKey;
	var selected = ui1Datatable2Field(tid, 'selected'), group = ui1Datatable2Field(tid, 'selectedGroup');
	var items = ui1Datatable2List(ui1Datatable2Field(tid, 'selectedItems').value);
	var groups = ui1Datatable2List(ui1Datatable2Field(tid, 'selectedGroups').value);
	id = String(id);
	if (type == 'group') {
		groups = multi ? ui1Datatable2Toggle(groups, id) : [id];
		items = [];
		group.value = id;
		selected.value = '';
	} else {
		var from = uniqueIds.indexOf(selected.value), to = uniqueIds.indexOf(id);
		if (range && from >= 0 && to >= 0) {
			items = uniqueIds.slice(Math.min(from, to), Math.max(from, to) + 1);
		} else {
			items = multi ? ui1Datatable2Toggle(items, id) : [id];
			selected.value = id;
		}
		groups = [];
		group.value = '';
		var row = document.getElementById(tid + '_row_' + id);
		if (row) row.tabIndex = 0;
	}
	ui1Datatable2SetSelection(tid, items, groups, uniqueIds, groupHTMLIDs, groupIdentifiers);
}

function ui1Datatable2SelectAll(tid, uniqueIds, groupHTMLIDs, groupMembership, groupIdentifiers, groupByIndex) {
	ui1Datatable2Field(tid, 'selected').value = uniqueIds.length > 0 ? uniqueIds[0] : '';
	ui1Datatable2Field(tid, 'selectedGroup').value = '';
	ui1Datatable2SetSelection(tid, uniqueIds.slice(0), [], uniqueIds, groupHTMLIDs, groupIdentifiers);
}

/** Selects the given ids (an array or a comma-separated string) that are rows of the table. */
function ui1Datatable2SelectItems(tid, ids, uniqueIds, groupHTMLIDs) {
	var wanted = typeof ids == 'string' ? ui1Datatable2List(ids) : ids, items = [];
	for (var i = 0; i < wanted.length; i++) {
		if (uniqueIds.indexOf(String(wanted[i])) >= 0) items.push(String(wanted[i]));
	}
	ui1Datatable2Field(tid, 'selected').value = items.length > 0 ? items[0] : '';
	ui1Datatable2Field(tid, 'selectedGroup').value = '';
	ui1Datatable2SetSelection(tid, items, [], uniqueIds, groupHTMLIDs, null);
}

/** Up and down arrows move the selection; Ctrl+A selects every row. */
function ui1Datatable2OnKeyDown(tid, e, id, uniqueIds, doSelect) {
	e = e || window.event;
	if (e.keyCode == 65 && (e.ctrlKey || e.metaKey)) {
		window[tid + 'SelectAll']();
		return ui1StopEvent(e);
	}
	var step = e.keyCode == 38 ? -1 : (e.keyCode == 40 ? 1 : 0);
	var next = uniqueIds.indexOf(String(id)) + step;
	if (step == 0 || next < 0 || next >= uniqueIds.length) return true;
	doSelect(e, uniqueIds[next]);
	var row = document.getElementById(tid + '_row_' + uniqueIds[next]);
	if (row) row.focus();
	return ui1StopEvent(e);
}

/** Records the sort column; a second click on the same column reverses the order. */
function ui1Datatable2OnSort(tid, index, columnIndexToName) {
	var sortIndex = ui1Datatable2Field(tid, 'sortIndex'), sortAsc = ui1Datatable2Field(tid, 'sortAsc');
	sortAsc.value = (sortIndex.value == String(index) && sortAsc.value == 'true') ? 'false' : 'true';
	sortIndex.value = index;
	ui1Datatable2Field(tid, 'sortColumnName').value = columnIndexToName[index];
}

/**
 * Moves the column at effectiveIndex so that it stands before the column that was at
 * effectiveIndex + delta (or last), in the header row (column and resizer cell) and in every row.
 */
function ui1Datatable2MoveColumn(tables, headerRow, effectiveIndex, delta, nTables) {
	var target = effectiveIndex + delta;
	var cells = headerRow.children, n = (cells.length - 1) >> 1;
	var column = cells[2 * effectiveIndex], resizer = cells[2 * effectiveIndex + 1];
	var before = cells[2 * Math.min(target, n)];
	headerRow.insertBefore(column, before);
	headerRow.insertBefore(resizer, before);
	for (var u = 0; u < nTables; u++) {
		var rows = tables[u].tBodies[0].rows;
		for (var r = 0; r < rows.length; r++) {
			if (rows[r].id.indexOf('_hidden_') >= 0) continue;
			var tds = rows[r].children;
			rows[r].insertBefore(tds[effectiveIndex], target < tds.length ? tds[target] : null);
		}
	}
}

/** The viewstate is "group,group|column,width=N,after=column|..."; this sets one column token. */
function ui1Datatable2UpdateViewstateForToken(token, tid, colName, value) {
	var field = ui1Datatable2Field(tid, 'viewstate');
	var parts = field.value ? field.value.split('|') : [''];
	for (var i = 1; i < parts.length; i++) {
		var tokens = parts[i].split(',');
		if (tokens[0] != colName) continue;
		for (var t = 1; t < tokens.length; t++) {
			if (tokens[t].indexOf(token + '=') == 0) {
				tokens[t] = token + '=' + value;
				parts[i] = tokens.join(',');
				field.value = parts.join('|');
				return;
			}
		}
		parts[i] += ',' + token + '=' + value;
		field.value = parts.join('|');
		return;
	}
	parts.push(colName + ',' + token + '=' + value);
	field.value = parts.join('|');
}

function ui1Datatable2UpdateViewstateForColumnWidth(tid, colName, width) {
	ui1Datatable2UpdateViewstateForToken('width', tid, colName, width);
}

function ui1Datatable2ShowGroup(htmlId, open) {
	document.getElementById(htmlId + '_children').style.display = open ? '' : 'none';
	var img = document.getElementById(htmlId + '_brancher');
	img.src = img.getAttribute('src').replace(open ? 'tree_open' : 'tree_close', open ? 'tree_close' : 'tree_open');
}

/** The groups part of the viewstate lists the groups not in their default state (open unless invert). */
function ui1Datatable2OnBranch(tid, htmlId, viewstateId, invert) {
	var open = document.getElementById(htmlId + '_children').style.display == 'none';
	ui1Datatable2ShowGroup(htmlId, open);
	var field = ui1Datatable2Field(tid, 'viewstate');
	var parts = field.value ? field.value.split('|') : [''];
	var groups = ui1Datatable2List(parts[0]), i = groups.indexOf(viewstateId);
	if (i >= 0) groups.splice(i, 1);
	if (open == invert) groups.push(viewstateId);
	parts[0] = groups.join(',');
	field.value = parts.join('|');
}

function ui1Datatable2SetBranchGroup(groupHTMLIDs, open) {
	for (var q = 0; q < groupHTMLIDs.length; q++) ui1Datatable2ShowGroup(groupHTMLIDs[q], open);
}

/** flag true lists every group as changed from its default state, false lists none. */
function ui1Datatable2SetAllGroups(tid, viewstateIds, flag) {
	var field = ui1Datatable2Field(tid, 'viewstate');
	var parts = field.value ? field.value.split('|') : [''];
	parts[0] = flag ? viewstateIds.join(',') : '';
	field.value = parts.join('|');
}

/* ---- page globals the tags expect ---- */

function focusOn(el) {
	if (el && el.focus) el.focus();
}

function showError(msg) {
	alert(msg);
}

/** Lays the page out again after its content changed size (MessageTag calls it on dismiss). */
function resize() {
	$(window).trigger('resize');
}

function disableSelection(elements) {
	$(elements).css('user-select', 'none').on('selectstart', false);
}

/** Closes the open context menu, if any. */
function hideContextMenu() {
	if (window.__currentlyOpenContextMenuOnClick) window[__currentlyOpenContextMenuOnClick]();
}

function closeMenuCaret() {
	$('.context-caret.open').removeClass('open');
}

/** Opens the page's context menu for the tree row divId from its caret button. */
function manuallyOpenContextMenu(caret, divId) {
	var r = caret.getBoundingClientRect();
	document.getElementById(divId).dispatchEvent(new MouseEvent('contextmenu',
		{bubbles: true, cancelable: true, view: window, clientX: r.left, clientY: r.bottom}));
	$(caret).addClass('open');
}

/* ---- plain markup tags: collapsible fieldset, accordion (TmAccordion*), tabbed pages (TmTab*) ---- */

$(document).on('click', 'legend.fieldset-toggle', function() {
	var body = $(this).next('div'), open = body.is(':visible');
	body.toggle(!open);
	$(this).find('.fieldset-toggle-icon').toggleClass('opened', !open).toggleClass('closed', open);
});

$(document).on('click', 'a.link_toggle_view', function() {
	var view = $('div.sub_toggle_view[toggle_for="' + this.id + '"]'), open = !view.is(':visible');
	$('div.sub_toggle_view[toggle_container="' + view.attr('toggle_container') + '"]').not(view).hide();
	view.toggle(open);
});

$(document).on('click', 'ul.tabbed_nav_1 a[href^="#"]', function(e) {
	var page = $(this.getAttribute('href'));
	page.show().siblings('.tabbed_page').hide();
	$(this).closest('li').addClass('active').siblings().removeClass('active');
	e.preventDefault();
});
