package com.EldaLio.api.dao;

/**
 * @ApiName 实名认证: the result code and the server's message
 */
public class BindResultDao extends BaseResultDao {
}
