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

function hide(id, hidden) {
    var e = document.getElementById(id);
    if (e) {
        e.style.display = hidden ? "none" : "";
    }
}

function show(id, text) {
    document.getElementById(id).textContent = text == null ? "" : text;
}

var page = {result: null, index: 0, media: [], paid: {}};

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
    hide("teacher", answers.length == 0);   // 请老师讲解 needs an answer
    hide("help", result[""]);   // asked for help already
    for (var i = 0; i < answers.length; i++) {
        var tab = document.createElement("button");
        tab.textContent = "答案" + (i + 1);
        tab.onclick = (function (n) { return function () { choose(n); }; })(i);
        tabs.appendChild(tab);
    }
    showAnswer();
    loadMedia();
}

function showAnswer() {
    var answers = (page.result && page.result.machine_answers) || [];
    var a = answers[page.index] || {};
    document.getElementById("body").innerHTML = a.body || "";
    document.getElementById("answer").innerHTML = a.answer || "";
    document.getElementById("analysis").innerHTML = a.analysis || "";
    showMedia(a);
}

function button(parent, text, onclick) {
    var b = document.createElement("button");
    b.textContent = text;
    b.onclick = onclick;
    parent.appendChild(b);
}

// The answer's explanation (audio, gold 10 a yuan) and the boards the app lists (updateMedia):
// buy, rate, watch, and the exercise books that hold them.
function showMedia(a) {
    var media = document.getElementById("media");
    if (!media) {
        return;
    }
    media.innerHTML = "";
    var items = page.media.slice();
    if (a.audio && a.audio.id && !items.some(function (m) { return m.id == a.audio.id; })) {
        items.unshift({id: a.audio.id, type: 1, gold: a.audio.gold, url: a.audio.url});
    }
    items.forEach(function (m) {
        var gold = m.gold || 0;
        if (m.type == 2) {
            if (!page.paid[m.id]) {
                button(media, "购买板书（" + gold / 10 + "元）", function () { app("payForMedia", [m.id, 2, false, gold]); });
            } else {
                button(media, "看板书", function () {
                    if (m.downloads) {
                        app("downloadWhiteboard", [m.downloads]);
                    } else {
                        app("buyBoard", [0]);
                    }
                });
            }
        } else {
            if (!page.paid[m.id]) {
                button(media, "购买讲解（" + gold / 10 + "元）", function () { app("handleBuyAudio", [m.id, 1, false, gold]); });
            } else if (m.url) {
                var playing = page.player && page.player.src == m.url && !page.player.paused;
                button(media, playing ? "暂停讲解" : "听讲解", function () { listen(m.url); });
            }
            button(media, "评价讲解", function () { app("onPlayAudioEvaluate", [m.id]); });
        }
    });
    if (items.some(function (m) { return m.type != 2; })) {
        button(media, "讲解的练习册", function () { app("showAudioResult", [items, page.index]); });
    }
}

// A bought explanation plays on the page; the app pauses it when the page goes (mediaPause).
function listen(url) {
    if (!page.player || page.player.src != url) {
        page.player = new Audio(url);
        page.player.onended = showAnswer;
    }
    if (page.player.paused) {
        page.player.play();
    } else {
        page.player.pause();
    }
    showAnswer();
}

// The current answer's explanations and boards, as the server lists them for its question and the
// user (paid ones with their clip or files).
function loadMedia() {
    var q = currentQuestionId();
    if (!q) {
        return;
    }
    app("getUserInfo", [], function (user) {
        var x = new XMLHttpRequest();
        x.open("POST", "http://webapi.studyapp.example:3000/teacher/api/student/listAudioByQuestion");
        x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        x.onload = function () {
            if (x.status == 200 && q == currentQuestionId()) {
                page.media = JSON.parse(x.responseText).result || [];
                page.media.forEach(function (m) { page.paid[m.id] = page.paid[m.id] || m.paid; });
                showAnswer();
            }
        };
        x.send("questRealId=" + encodeURIComponent(q) + "&token=" + encodeURIComponent(user.token || ""));
    });
}

function paid(data) {
    page.paid[(data || {})[""]] = true;
    show("message", "购买成功");
    showAnswer();
    loadMedia();
}

function choose(n) {
    if (page.player && !page.player.paused) {
        page.player.pause();
    }
    page.index = n;
    page.media = [];
    app("onAnswerIndex", [n]);
    showAnswer();
    loadMedia();
}

function currentAnswer() {
    var answers = (page.result && page.result.machine_answers) || [];
    return answers[page.index] || {};
}

function currentQuestionId() {
    return currentAnswer().questionId || "";
}

function setUserInfo(info) {
    page.user = info;
}

function requestCourseSucc(data) {
    show("message", "已请求讲解");
}

$(document).on("helpSuccess", function () { show("message", "求助已发出"); hide("help", true); });
$(document).on("requestTeacherSuccess", function () { show("message", "已请老师讲解"); });
$(document).on("audioPaid", paid);
$(document).on("boardPaid", paid);
$(document).on("updateMedia", function (data) {
    if (data && data.result) {
        page.media = data.result;
        showAnswer();
    } else {
        loadMedia();
    }
});
$(document).on("mediaPause", function () {
    if (page.player && !page.player.paused) {
        page.player.pause();
        showAnswer();
    }
});
$(document).on("exercisePaid", function () { show("message", "购买成功"); });
$(document).on("evaluateSuccess", function () { show("message", "评价成功"); });

window.onload = function () {
    app("getSearchResult", [], render);
};
