/*
 * Runs one socket session and prints each reply: login, upload of one file in an IMG part, a query
 * of that batch by its content ID, then logout.
 */
package com.welbera.example;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.impl.SunEcmClientSocketApiImpl;

/**
 * Example: log in, upload a batch holding one file, query it and log out over the socket.
 * Arguments: host, socket port, file, and optionally user, password, model code, group.
 */
public class UploadExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: UploadExample <host> <socket port> <file> [user password model group]");
			System.exit(2);
		}
		// Optional arguments are positional, so a group can only be given after user, password and
		// model.
		String user = args.length > 3 ? args[3] : "admin";
		String password = args.length > 4 ? args[4] : "admin123";
		String model = args.length > 5 ? args[5] : "DOC";
		String group = args.length > 6 ? args[6] : "G01";
		// A non-numeric port makes Integer.parseInt throw NumberFormatException before any
		// connection is made.
		SunEcmClientApi client = new SunEcmClientSocketApiImpl(args[0], Integer.parseInt(args[1]));

		System.out.println("login:  " + client.login(user, password));

		ClientFileBean file = new ClientFileBean();
		file.setFileName(args[2]);
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("IMG");
		part.addFile(file);
		ClientBatchBean batch = new ClientBatchBean();
		batch.setModelCode(model);
		batch.setUser(user);
		batch.setPassWord(password);
		batch.addDocument_Object(part);
		String uploaded = client.upload(batch, group);
		System.out.println("upload: " + uploaded);

		ClientBatchBean query = new ClientBatchBean();
		query.setModelCode(model);
		query.setUser(user);
		query.setPassWord(password);
		// The ID is read from the batch bean passed to upload, not parsed from the upload reply.
		query.getIndex_Object().setContentID(batch.getIndex_Object().getContentID());
		System.out.println("query:  " + client.queryBatch(query, group));

		System.out.println("logout: " + client.logout(user));
	}
}
