package com.OBDENOR.Conexion;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Envía por POST los parámetros al servidor web y devuelve su respuesta JSON.
 */
public class ConexPostController {

	/**
	 * Devuelve el array JSON que contesta el servidor, o null si la petición o su lectura fallan.
	 */
	public JSONArray getserverdata(ArrayList<NameValuePair> parametros, String url) {
		JSONArray respuesta = null;
		try {
			// Solo http: las clases SSL de httpclient chocan con las antiguas que trae Android
			CloseableHttpClient cliente = HttpClients.createMinimal(new BasicHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(parametros, "UTF-8"));
			HttpResponse resp = cliente.execute(post);
			respuesta = new JSONArray(EntityUtils.toString(resp.getEntity(), "UTF-8"));
			cliente.close();
		} catch (Exception e) {
			Log.e("ConexPostController", "Error en la conexión con " + url + ": " + e);
		}
		return respuesta;
	}
}
