package org.cocos2dx.javascript;

/**
 * Empty class that holds no state and supplies no credentials.
 */
public class MySessionCredentialProvider {
}
