/*
 * Stand-in for the Cocos engine's JS bridge: the game's JS is not part of this code, so each
 * script handed to it is printed on a line of its own as "js: <script>".
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("js: " + value);
    }
}
