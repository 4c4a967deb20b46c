/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.interfaces;

/**
 * A callback with no arguments, run by RxTool.delayToDo.
 */
public interface OnSimpleListener {
    void doSomething();
}
