package org.cocos2dx.cpp;

/**
 * Role passed to SdkHelper.loginGameServer and logRoleLevel.
 */
public class RoleInfo
{
}
