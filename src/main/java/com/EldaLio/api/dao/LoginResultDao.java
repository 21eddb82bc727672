package com.EldaLio.api.dao;

/**
 * @ApiName 绑定账号: the result code and the server's message
 */
public class LoginResultDao extends BaseResultDao {
}
