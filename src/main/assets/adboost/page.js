// Shared by the self-promotion pages: the bridge call and the list of games.
function call(protocol, method) {
  var r = JSBridge.call(protocol, method, JSON.stringify([].slice.call(arguments, 2)));
  return r ? JSON.parse(r) : null;
}
function text(tag, value, cls) {
  var e = document.createElement(tag);
  e.textContent = value == null ? "" : value;
  if (cls) e.className = cls;
  return e;
}
function entry(icon, title, desc, button, onclick) {
  var li = document.createElement("li"), img = document.createElement("img");
  img.src = icon;
  li.appendChild(img);
  li.appendChild(text("b", title));
  li.appendChild(text("span", desc));
  li.appendChild(text("button", button)).onclick = onclick;
  return li;
}
