// The answer page's bridge: cordova.exec goes to the app through _cordovaNative (plugin "Result"),
// the app answers through cordova.callbackFromNative and tells the page of events with
// $(document).trigger(name, [data]).
var cordova = {
    callbacks: {},
    nextId: 1,
    exec: function (success, fail, service, action, args) {
        var id = service + cordova.nextId++;
        cordova.callbacks[id] = {success: success, fail: fail};
        window._cordovaNative.exec(service, action, id, JSON.stringify(args || []));
    },
    callbackFromNative: function (id, ok, status, messages, keep) {
        var cb = cordova.callbacks[id];
        if (!keep) {
            delete cordova.callbacks[id];
        }
        if (cb && ok && cb.success) {
            cb.success.apply(null, messages);
        } else if (cb && !ok && cb.fail) {
            cb.fail.apply(null, messages);
        }
    }
};

var handlers = {};
function $(target) {
    return {
        trigger: function (name, data) {
            (handlers[name] || function () {}).apply(null, data || []);
        },
        on: function (name, fn) {
            handlers[name] = fn;
        }
    };
}

function app(action, args, success) {
    cordova.exec(success, function (msg) { show("message", msg); }, "Result", action, args);
}

function show(id, text) {
    document.getElementById(id).textContent = text == null ? "" : text;
}

var page = {result: null, index: 0};

// The answers the app hands over: {status, question{image_path,image_id}, machine_answers[], index}.
function render(result) {
    page.result = result;
    page.index = result.index > 0 ? result.index : 0;
    var question = result.question || {};
    document.getElementById("photo").src = question.image_path || "";
    var answers = result.machine_answers || [];
    var tabs = document.getElementById("tabs");
    tabs.innerHTML = "";
    if (result.status == -2) {
        show("message", "网络异常，请稍后再试");
    } else if (answers.length == 0) {
        show("message", "没有找到答案");
    } else {
        show("message", "");
    }
    for (var i = 0; i < answers.length; i++) {
        var tab = document.createElement("button");
        tab.textContent = "答案" + (i + 1);
        tab.onclick = (function (n) { return function () { choose(n); }; })(i);
        tabs.appendChild(tab);
    }
    showAnswer();
}

function showAnswer() {
    var answers = (page.result && page.result.machine_answers) || [];
    var a = answers[page.index] || {};
    document.getElementById("body").innerHTML = a.body || "";
    document.getElementById("answer").innerHTML = a.answer || "";
    document.getElementById("analysis").innerHTML = a.analysis || "";
}

function choose(n) {
    page.index = n;
    app("onAnswerIndex", [n]);
    showAnswer();
}

function currentQuestionId() {
    var answers = (page.result && page.result.machine_answers) || [];
    return answers[page.index] ? answers[page.index].questionId : "";
}

function setUserInfo(info) {
    page.user = info;
}

function requestCourseSucc(data) {
    show("message", "已请求讲解");
}

$(document).on("helpSuccess", function () { show("message", "求助已发出"); });
$(document).on("requestTeacherSuccess", function () { show("message", "已请老师讲解"); });
$(document).on("audioPaid", function () { show("message", "购买成功"); });
$(document).on("boardPaid", function () { show("message", "购买成功"); });
$(document).on("exercisePaid", function () { show("message", "购买成功"); });
$(document).on("evaluateSuccess", function () { show("message", "评价成功"); });

window.onload = function () {
    app("getSearchResult", [], render);
};
