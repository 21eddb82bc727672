/*
 * Application subclass adding nothing; all behaviour comes from LApplication.
 */
package org.cocos2dx.cpp;

import com.EldaLio.common.LApplication;

public class DemoApplication extends LApplication  {

}
