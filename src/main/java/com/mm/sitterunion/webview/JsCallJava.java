/*
 * Lets page JavaScript call a class's public static methods through a prompt round trip. The
 * constructor scans the class once, files each method under its name plus argument letters, and
 * builds a script that installs the bridge object in the page. The text of each prompt that script
 * sends is what call expects, and the string call returns is what the page parses as the answer.
 * call finds the method under the same key, converts each JSON argument to its parameter type,
 * invokes it with the WebView first and wraps the outcome. Page functions travel as queue indexes
 * and come back as JsCallback objects bound to the same injected name.
 */
package com.mm.sitterunion.webview;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The bridge between a page and the public static methods of a class whose first parameter is the
 * WebView. The page gets an object under the injected name with one function per method name;
 * calling it sends a prompt with the JSON {"method": name, "types": one letter per argument
 * (S string, N number, B boolean, O object, F function), "args": [...]} where each function is
 * replaced by its index in the page's callback queue. call answers that prompt with the JSON
 * {"code": 200, "result": the method's return value} or {"code": 500, "result": the reason}.
 */
public class JsCallJava {
    private final String injectedName;
    /**
     * The key is name_letters, so a static approve(WebView, JsCallback) is stored as approve_F and
     * overloads of different kinds can coexist. Two overloads with the same letters, such as int
     * and long, which both give N, share one key, and whichever getDeclaredMethods returns later
     * replaces the other.
     */
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final String preloadInterfaceJS;

    public JsCallJava(String injectedName, Class cls) {
        this.injectedName = injectedName;
        // This set keeps one page function per name even when several overloads share the name,
        // because the page works out the letters at each call.
        Set<String> names = new LinkedHashSet<String>();
        for (Method method : cls.getDeclaredMethods()) {
            String signature = signature(method);
            if (signature != null) {
                methods.put(method.getName() + "_" + signature, method);
                names.add(method.getName());
            }
        }
        // The win.<name> guard makes loading the script again do nothing, so an existing bridge
        // and its queued functions survive. callback(index, keep) applies the queued function to
        // the arguments after the first two and deletes it unless keep is true. delete leaves a
        // hole, so later indexes never shift. Since typeof null is 'object' and undefined falls to
        // the else branch, both are sent as O.
        StringBuilder js = new StringBuilder("javascript:(function(win){if(win.").append(injectedName).append(")return;")
                .append("var bridge={queue:[],callback:function(index,keep){var fn=bridge.queue[index];")
                .append("if(!keep){delete bridge.queue[index];}")
                .append("if(fn){fn.apply(win,Array.prototype.slice.call(arguments,2));}}};")
                .append("var invoke=function(method){return function(){")
                .append("var args=Array.prototype.slice.call(arguments),types='';")
                .append("for(var i=0;i<args.length;i++){var t=typeof args[i];")
                .append("if(t=='function'){types+='F';bridge.queue.push(args[i]);args[i]=bridge.queue.length-1;}")
                .append("else if(t=='number'){types+='N';}else if(t=='boolean'){types+='B';}")
                .append("else if(t=='string'){types+='S';}else{types+='O';}}")
                .append("var answer=JSON.parse(prompt(JSON.stringify({method:method,types:types,args:args})));")
                .append("if(answer.code!=200){throw new Error(answer.result);}return answer.result;};};");
        // Each name gets a closure that sends its own name, and the letters are computed per call,
        // so f('a', 2) sends types SN.
        for (String name : names) {
            js.append("bridge.").append(name).append("=invoke('").append(name).append("');");
        }
        preloadInterfaceJS = js.append("win.").append(injectedName).append("=bridge;})(window);").toString();
    }

    /** The argument letters of a bridge method after its WebView, or null if it is none. */
    private static String signature(Method method) {
        Class<?>[] params = method.getParameterTypes();
        // Only public static methods whose first parameter is exactly WebView qualify; a WebView
        // subclass in that place does not match.
        if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())
                || params.length == 0 || params[0] != WebView.class) {
            return null;
        }
        StringBuilder signature = new StringBuilder();
        // The loop starts at 1 because call supplies the WebView, not the page.
        for (int i = 1; i < params.length; i++) {
            Class<?> type = params[i];
            if (type == String.class) {
                signature.append('S');
            } else if (type == boolean.class || type == Boolean.class) {
                signature.append('B');
            } else if (type == int.class || type == long.class || type == double.class || type == float.class
                    || Number.class.isAssignableFrom(type)) {
                signature.append('N');
            } else if (type == JSONObject.class) {
                signature.append('O');
            } else if (type == JsCallback.class) {
                signature.append('F');
            } else {
                // Any other parameter type, for example short, char, JSONArray or a bean, drops
                // the whole method from the bridge.
                return null;
            }
        }
        return signature.toString();
    }

    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    public String call(WebView webView, String json) {
        JsonObject answer = new JsonObject();
        try {
            // A malformed request or a missing method field throws JSONException here, which
            // becomes a 500 answer like any other failure.
            JSONObject request = new JSONObject(json);
            String types = request.optString("types");
            JSONArray args = request.optJSONArray("args");
            // The letters the page sent must match the Java parameter kinds exactly. Passing a
            // number where a String is declared finds no method and is reported as approve(N).
            Method method = methods.get(request.getString("method") + "_" + types);
            if (method == null) {
                throw new NoSuchMethodException(request.getString("method") + "(" + types + ")");
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            // values[0] is always the WebView, and page argument i-1 fills parameter i. If the
            // request had no args array, any parameter after the WebView fails with a
            // NullPointerException and the call answers 500.
            values[0] = webView;
            for (int i = 1; i < params.length; i++) {
                values[i] = argument(webView, params[i], args, i - 1);
            }
            // The receiver is null because the method is static; an exception thrown by the method
            // arrives wrapped in InvocationTargetException.
            Object result = method.invoke(null, values);
            answer.addProperty("code", 200);
            // Gson turns a null result, which includes any void method, into JSON null, so the
            // page's call returns null.
            answer.add("result", new Gson().toJsonTree(result));
        } catch (Exception e) {
            // Unwrapping gives the page the method's own exception text, such as
            // java.lang.IllegalStateException: busy, rather than the reflection wrapper, and the
            // page throws that text as an Error.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            answer.addProperty("code", 500);
            answer.addProperty("result", String.valueOf(cause));
        }
        return answer.toString();
    }

    private Object argument(WebView webView, Class<?> type, JSONArray args, int index) throws Exception {
        // isNull is true both for JSON null and for an index past the end, so missing trailing
        // arguments arrive as null. For a primitive parameter, invoke then fails and the call
        // answers 500.
        if (args.isNull(index)) {
            return null;
        } else if (type == JsCallback.class) {
            // The page sent the function's queue index in its place, so the callback is rebuilt
            // from that number.
            return new JsCallback(webView, injectedName, args.getInt(index));
        } else if (type == int.class || type == Integer.class) {
            return args.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return args.getLong(index);
        } else if (type == float.class || type == Float.class) {
            // The value is read as a double and narrowed, so 0.1 becomes 0.1f.
            return (float) args.getDouble(index);
        } else if (type == double.class || type == Double.class) {
            return args.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(index);
        } else if (type == String.class) {
            return args.getString(index);
        }
        // Every other type is read as a JSON object; a value that is not one throws JSONException
        // and the call answers 500.
        return args.getJSONObject(index);
    }
}
