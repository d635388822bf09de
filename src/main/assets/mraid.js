/*
 * MRAID 2.0 (IAB) for the ads that PGMRAIDView and PGMRAIDInterstitial show. The ad's calls go to the
 * native interface "mraidBridge"; the native side sends the state and sizes through mraid._update and
 * the events through mraid._fire.
 */
(function () {
  if (window.mraid) {
    return;
  }
  var bridge = window.mraidBridge;
  var listeners = {};
  var props = {
    state: "loading", placementType: "inline", viewable: false, supports: [],
    screenSize: {width: 0, height: 0}, maxSize: {width: 0, height: 0},
    defaultPosition: {x: 0, y: 0, width: 0, height: 0}, currentPosition: {x: 0, y: 0, width: 0, height: 0}
  };
  var expandProperties = {width: -1, height: -1, useCustomClose: false, isModal: true};
  var orientationProperties = {allowOrientationChange: true, forceOrientation: "none"};
  var resizeProperties = null;

  function copy(object) {
    var result = {};
    for (var key in object) {
      result[key] = object[key];
    }
    return result;
  }

  function fire(event, args) {
    var list = (listeners[event] || []).slice();
    for (var i = 0; i < list.length; i++) {
      list[i].apply(null, args || []);
    }
  }

  function error(message, action) {
    fire("error", [message, action]);
  }

  var mraid = window.mraid = {
    getVersion: function () { return "2.0"; },
    getState: function () { return props.state; },
    getPlacementType: function () { return props.placementType; },
    isViewable: function () { return props.viewable; },
    supports: function (feature) { return props.supports.indexOf(feature) >= 0; },
    getScreenSize: function () { return copy(props.screenSize); },
    getMaxSize: function () { return copy(props.maxSize); },
    getDefaultPosition: function () { return copy(props.defaultPosition); },
    getCurrentPosition: function () { return copy(props.currentPosition); },

    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      var list = listeners[event] || [];
      for (var i = list.length - 1; i >= 0; i--) {
        if (!listener || list[i] === listener) {
          list.splice(i, 1);
        }
      }
    },

    open: function (url) { bridge.open(url); },
    close: function () { bridge.close(); },
    expand: function (url) {
      if (props.placementType !== "inline" || (props.state !== "default" && props.state !== "resized")) {
        error("An ad expands only from its default or resized state, in a banner.", "expand");
      } else {
        bridge.expand(url || "");
      }
    },
    resize: function () {
      if (props.placementType !== "inline" || !resizeProperties) {
        error("An ad resizes only in a banner, after setResizeProperties.", "resize");
      } else {
        bridge.resize(resizeProperties.width, resizeProperties.height,
            resizeProperties.offsetX || 0, resizeProperties.offsetY || 0);
      }
    },
    useCustomClose: function (custom) {
      expandProperties.useCustomClose = !!custom;
      bridge.useCustomClose(!!custom);
    },
    getExpandProperties: function () { return copy(expandProperties); },
    setExpandProperties: function (properties) {
      for (var key in properties) {
        expandProperties[key] = properties[key];
      }
      mraid.useCustomClose(expandProperties.useCustomClose);
    },
    getResizeProperties: function () { return resizeProperties && copy(resizeProperties); },
    setResizeProperties: function (properties) {
      if (!properties || !(properties.width >= 50 && properties.height >= 50)) {
        error("Resize properties need a width and a height of at least 50.", "setResizeProperties");
      } else {
        resizeProperties = copy(properties);
      }
    },
    getOrientationProperties: function () { return copy(orientationProperties); },
    setOrientationProperties: function (properties) {
      for (var key in properties) {
        orientationProperties[key] = properties[key];
      }
    },

    playVideo: function (url) { bridge.playVideo(url); },
    storePicture: function (url) {
      if (mraid.supports("storePicture")) {
        bridge.storePicture(url);
      } else {
        error("storePicture is not supported.", "storePicture");
      }
    },
    createCalendarEvent: function (event) {
      if (mraid.supports("calendar")) {
        bridge.createCalendarEvent(JSON.stringify(event));
      } else {
        error("calendar is not supported.", "createCalendarEvent");
      }
    },

    /* The native side's calls. */
    _update: function (changes) {
      var old = props;
      props = copy(props);
      for (var key in changes) {
        props[key] = changes[key];
      }
      if (old.state !== props.state && old.state !== "loading") {
        fire("stateChange", [props.state]);
      }
      if (old.viewable !== props.viewable) {
        fire("viewableChange", [props.viewable]);
      }
      if (old.currentPosition.width !== props.currentPosition.width
          || old.currentPosition.height !== props.currentPosition.height) {
        fire("sizeChange", [props.currentPosition.width, props.currentPosition.height]);
      }
    },
    _fire: function (event, args) { fire(event, args); }
  };
})();
