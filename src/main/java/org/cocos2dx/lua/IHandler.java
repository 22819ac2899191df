/*
 * One Lua call handler; its returned string becomes the result of AppInterface.call.
 */
package org.cocos2dx.lua;

interface IHandler {
	String handle(AppInterface agent, String n, String arg, String func) throws Exception;
}
