package com.vd.runtime.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mongodb.BasicDBObject;
import com.mongodb.util.JSON;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Tools for JSON processing.
 * 
 * This class provides static methods that ease of use of Gson library at every
 * steps of json manipulation
 */
public final class JSONTools {

	/**
	 * This json has type '{"two":"three","one":"two"}' for example.
	 * 
	 * @param json
	 * @return prettified json
	 */
	public static String prettify(String json) {
		// Input that is not valid JSON makes parse throw instead of returning.
		JsonParser parser = new JsonParser();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		JsonElement el = parser.parse(json);
		return gson.toJson(el);
	}

	/**
	 * Writes a BasicDBObject into String file. May be convenient for analysis.
	 * 
	 * Default behavior is prettifying
	 * 
	 * @param dump
	 * @param file
	 * @throws IOException
	 */
	public static void jsonToFile(BasicDBObject dump, File file) throws IOException {
		jsonToFile(dump, file, true);
	}

	/**
	 * Writes a BasicDBObject into String file. May be convenient for analysis
	 * 
	 * @param dump
	 * @param file
	 * @param prettify
	 * @throws IOException
	 */
	public static void jsonToFile(BasicDBObject dump, File file, boolean prettify) throws IOException {
		StringBuilder dumpDataAsString = new StringBuilder();
		// Without prettify, the file holds this serialized form exactly as produced.
		String serialize = JSON.serialize(dump);
		dumpDataAsString.append(serialize);
		if (prettify) {
			// FileUtils writes with the platform default encoding because no charset is given.
			FileUtils.writeStringToFile(file, prettify(dumpDataAsString.toString()));
		} else {
			FileUtils.writeStringToFile(file, dumpDataAsString.toString());
		}
	}

	/**
	 * Reads a couple of field and value from the file and put into a
	 * BasicDBObject
	 * 
	 * @param file
	 * @return a BasicDBObject
	 * @throws IOException
	 */
	public static BasicDBObject fileToJson(File file) throws IOException {
		// Reads with the platform default encoding, matching how jsonToFile writes.
		String jsonTxt = FileUtils.readFileToString(file);
		// The top-level value in the file must be a JSON object, or the cast to Map fails.
		return new BasicDBObject((Map) JSON.parse(jsonTxt));
	}

	/**
	 * Just avoid instantiate the class. All methods of this class are static.
	 */
	private JSONTools() {
	}
}
