/* Functions that the URLs built by the console's controllers call. */

/* Name of the field a list of values fills; set by the LOV launchers. */
var destField = null;

/* Function run in the opening window after a value was chosen. */
var lovCallBack = null;

/* Opens a list-of-values window; callBack runs after a value was chosen. */
function openWindow(opener, url, name, size, modal, kind, callBack)
{
  lovCallBack = callBack;
  var win = opener.open(url, name, 'width=' + size.width + ',height=' + size.height + ',resizable=yes,scrollbars=yes');
  if (win)
    win.focus();
  return win;
}

/* Opens a list-of-values window that does not wait for a choice. */
function launchLov(url, width, height)
{
  return openWindow(window, url, 'lovWindow', {width: width, height: height}, false, 'dialog', null);
}

/* In a list-of-values window: writes the chosen row's value (radio lovValue) into field of the opener. */
function lovSelect(field)
{
  var chosen = document.querySelector('input[name="lovValue"]:checked');
  if (chosen && field)
  {
    field.value = chosen.value;
    if (window.opener && window.opener.lovCallBack)
      window.opener.lovCallBack();
  }
  window.close();
}
