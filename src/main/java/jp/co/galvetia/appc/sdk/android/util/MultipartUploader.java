/*
 * Sends form fields to a URL as a multipart/form-data POST and returns the response body as text.
 * The constructors store the URL and one or two lists of NameValuePair fields. post opens the
 * connection and sets its headers, then writeMultipartBody streams the fields and readStream reads
 * the reply. Exceptions inside the request are printed and produce an empty string.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * マルチパートのアップローダ
 */
public final class MultipartUploader {
	
	public static final Logger logger = new Logger("AppC-HTTTPMULTIUTIL");
	private List params;
	private List extraParams;
	private String url;
	private Context context;
	
	public MultipartUploader( Context context, String url, List params ) {
		this.url = url;
		this.context = context;
		this.params = params;
		this.extraParams = null;
	}

	public MultipartUploader( Context context, String url, List params, List extraParams ) {
		this.url = url;
		this.context = context;
		this.params = params;
		this.extraParams = extraParams;
	}

	/**
	 * Decodes the stream as UTF-8 and rebuilds it line by line, so every line, the last included,
	 * ends in a single \n; on an I/O error it returns null, which post turns into "".
	 */
	private static String readStream(InputStream in) {
	    BufferedReader reader = null;
	    String ret = null;

		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		    StringBuilder builder = new StringBuilder();
		    String line;
			while ( (line = reader.readLine()) != null) {
		        builder.append(line).append("\n");
		    }
		    ret = builder.toString();
		} catch (UnsupportedEncodingException e1) {
	    } catch (IOException e) {
		} finally {
	        try {
	            in.close();
	            if (reader != null) {
	                reader.close();
	            }
	        } catch (IOException e) {
	        }
	    }

		return ret;
	}
	
	private void writeMultipartBody( OutputStream os ) throws IOException {
		HashMap files = new HashMap();
		
		// The body delimiter is two hyphens plus the boundary named in post's Content-Type header,
		// so the two literals must change together.
		StringBuffer hdr = new StringBuffer("------------V2ymHFg03ehbqgZCaKO6jy\r\n");
		// パラメータをマルチパート形式で書き出す
		Iterator it = params.iterator();
		while( it.hasNext() ) {
			NameValuePair item = (NameValuePair)it.next();
			String key = item.getName();
			// Each field becomes a text/plain part followed by the next delimiter, with the name
			// and value inserted unescaped; a=1 gives the disposition line for "a", a blank line,
			// "1", then the delimiter.
			hdr.append("Content-Disposition: form-data; name=\"")
						.append( item.getName() )
						.append("\"\r\n")
						.append("Content-Type: text/plain\r\n\r\n")
						.append( item.getValue() )
						.append("\r\n")
						.append("------------V2ymHFg03ehbqgZCaKO6jy\r\n");
		}
		// 拡張パラメータが存在するときの処理…
		if( extraParams != null) {
			Iterator exit = extraParams.iterator();
			while( exit.hasNext() ) {
				NameValuePair item = (NameValuePair)exit.next();
				String key = item.getName();
				
				hdr.append("Content-Disposition: form-data; name=\"")
				.append( item.getName() )
				.append("\"\r\n")
				.append("Content-Type: text/plain\r\n\r\n")
				.append( item.getValue() )
				.append("\r\n")
				.append("------------V2ymHFg03ehbqgZCaKO6jy\r\n");
			}
		}
		
		// All text parts are encoded with the platform default charset and written in a single
		// call.
		os.write(hdr.toString().getBytes());
		
		StringBuffer dummy =  new StringBuffer("");
		StringBuffer dummyData =  new StringBuffer("");
		
		Iterator fit = files.entrySet().iterator();
		while( fit.hasNext() ) {
			Map.Entry entry = (Map.Entry)fit.next();
			String fileKey = (String)entry.getKey();
			String fileValue = (String)entry.getValue();
			dummy.append(fileKey).append("=").append(fileValue).append("&");
			dummyData.append("Content-Disposition: form-data; name=\"")
				.append( fileKey )
				.append("\"\r\n")
				.append("Content-Type: applicaton/octet-stream\r\n\r\n");
			os.write(dummyData.toString().getBytes());
			os.write(dummy.toString().getBytes());
			os.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy\r\n".getBytes());
		}
		
		// The closing delimiter ends in two extra hyphens, which marks the end of the body.
		os.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy--\r\n".getBytes());
	}
	
	public String post() {
		URL webUrl = null;
		URLConnection http = null;
		String result = null;

		try {
			webUrl = new URL(this.url);
			http = webUrl.openConnection(); //HttpURLConnection

			OutputStream out = null;
			InputStream in = null;

			// POST メソッド
			http.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy");
			// The 10000 ms limit covers opening the connection, not reading the response.
			http.setConnectTimeout(10000); // タイムアウト 10秒
			((HttpURLConnection)http).setRequestMethod("POST"); // POST メソッド

			// setDoOutput has to be set before connect and getOutputStream; otherwise no body can
			// be written.
			http.setDoOutput(true); // body を書き込むことを指定
			http.connect();
			
			out =  http.getOutputStream();
			writeMultipartBody( out );
			
			in =  http.getInputStream();
			result = MultipartUploader.readStream(in);
			out.close();
			in.close();
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			if( http != null ) {
				((HttpURLConnection)http).disconnect();
			}
		}

		return (result == null ? "" : result);
	}
	
}
