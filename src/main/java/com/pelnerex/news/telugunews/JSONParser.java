/*
 * Sends a JSON text as the body of an HTTP POST and parses the whole reply as one JSON object. Any
 * failure along the way becomes null. That includes a status of 400 or more, which makes
 * getInputStream throw.
 */
package com.pelnerex.news.telugunews;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON text and reads the answer as a JSON object.
 */
public class JSONParser {

    /**
     * Returns null when the url is null, the request fails or the answer is no JSON object.
     */
    public JSONObject makeHttpRequest(String url, String json) {
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = connection.getOutputStream();
            // A null json throws here, and the catch turns that into null. The body is written and
            // closed before the reply is read, so the request is complete when getInputStream
            // waits for the answer.
            os.write(json.getBytes("UTF-8"));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The newline is added back after each line, so a multi-line reply still parses as
                // it arrived.
                answer.append(line).append('\n');
            }
            reader.close();
            // A reply such as "[]" is valid JSON but not an object, so this constructor throws and
            // the method answers null.
            return new JSONObject(answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
