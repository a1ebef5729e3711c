// The SDK's JS bridge, injected by the app into a page that asked for it by loading
// https://__jysdk__bridge_loaded__/ . The page calls the app with
// WebViewJavascriptBridge.callHandler(name, data, callback) and answers the app's calls through
// handlers given to registerHandler(name, handler). Messages for the app wait in a queue; loading
// https://__jysdkjb_queue_message__/ tells the app to fetch them with _fetchQueue().
;(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var QUEUE_MESSAGE_URL = 'https://__jysdkjb_queue_message__/';
    var sendQueue = [];
    var handlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        messagingIframe.src = QUEUE_MESSAGE_URL + '?t=' + new Date().getTime();
    }

    function fetchQueue() {
        var messages = JSON.stringify(sendQueue);
        sendQueue = [];
        return messages;
    }

    function handleMessageFromNative(messageJSON) {
        var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var respond = null;
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            respond = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: responseData});
            };
        }
        var handler = handlers[message.handlerName];
        if (handler) {
            handler(message.data, respond);
        } else if (window.console) {
            console.log('WebViewJavascriptBridge: no handler for ' + message.handlerName);
        }
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: data}, responseCallback);
        },
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };

    // Pages queue their setup callbacks in window.WVJBCallbacks until the bridge is here.
    var callbacks = window.WVJBCallbacks || [];
    delete window.WVJBCallbacks;
    for (var i = 0; i < callbacks.length; i++) {
        callbacks[i](window.WebViewJavascriptBridge);
    }
})();
