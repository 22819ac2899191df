/*
 * Gson shape of the old-user reply: result code and user list.
 */
package com.jalralio.compat;

import com.jalralio.sdk.model.UserEntity;

import java.util.List;

public class OldUserMolde {
	public int result;
	public List<UserEntity> data;
}
