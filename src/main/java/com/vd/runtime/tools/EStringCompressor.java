/*
 * Packs text or bytes as GZIP and then Base64 text, and reverses the process. The String
 * uncompress overloads decode Base64 and delegate to the byte-array ones, which read through a
 * GZIPInputStream.
 */
package com.vd.runtime.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * Utilitaires (GZip & Base64) de compression de chaînes de caractères ({@link String}).
 * 
 */
public class EStringCompressor {

	/**
	 * GZip + Base64 compression
	 * @throws IOException 
	 */
	public static String compress(String uncompressed) throws IOException {

		// getBytes() uses the platform default charset, and uncompress decodes with
		// IOUtils.toString, so non-ASCII text survives a round trip only when both sides run with
		// the same default.
		byte[] bytes = uncompressed.getBytes();
		
		ByteArrayOutputStream rstBao = new ByteArrayOutputStream();
		GZIPOutputStream zos = new GZIPOutputStream(rstBao);
		zos.write(bytes);
		// Closing the GZIP stream writes its remaining deflated data and trailer into rstBao;
		// reading rstBao before this would give an incomplete archive.
		IOUtils.closeQuietly(zos);

		bytes = rstBao.toByteArray();

		return Base64.encodeBase64String(bytes);
		
	}

	/**
	 * GZip + Base64 compression
	 * @throws IOException 
	 */
	public static String compress(byte[] uncompressed) throws IOException {

		ByteArrayOutputStream rstBao = new ByteArrayOutputStream();
		GZIPOutputStream zos = new GZIPOutputStream(rstBao);
		zos.write(uncompressed);
		IOUtils.closeQuietly(zos);

		byte[] bytes = rstBao.toByteArray();

		return Base64.encodeBase64String(bytes);

	}

	/**
	 * Base64 + GZip decompression
	 * @throws IOException 
	 */
	public static String uncompress(String compressed) throws IOException {
		return uncompress(Base64.decodeBase64(compressed));
	}

	/**
	 * GZip decompression
	 * @throws IOException 
	 */
	public static String uncompress(byte[] bytes) throws IOException {

		GZIPInputStream zi = null;

		try {
			// Input that does not start with a GZIP header makes this constructor throw
			// IOException, which reaches the caller after the finally block.
			zi = new GZIPInputStream(new ByteArrayInputStream(bytes));
			return IOUtils.toString(zi);
		} finally {
			IOUtils.closeQuietly(zi);
		}

	}
	
	/**
	 * Base64 + GZip decompression
	 * @throws IOException 
	 */
	public static byte[] uncompressAsByteArray(String compressed) throws IOException {
		return uncompressAsByteArray(Base64.decodeBase64(compressed));
	}

	/**
	 * GZip decompression
	 * @throws IOException 
	 */
	public static byte[] uncompressAsByteArray(byte[] bytes) throws IOException {
	
		GZIPInputStream zi = null;
	
		try {
			zi = new GZIPInputStream(new ByteArrayInputStream(bytes));
			return IOUtils.toByteArray(zi);
		} finally {
			IOUtils.closeQuietly(zi);
		}
	
	}

	private EStringCompressor(){}
	
}
