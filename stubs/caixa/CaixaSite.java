package caixa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in of the Caixa lottery site (www1.caixa.gov.br), which can't be reached here. It serves,
 * on 127.0.0.1:80, the draws stored as stubs/caixa/GAME/CONCURSO.txt, GAME being the folder of
 * the app's own URL: txtConcurso=N gives draw N, f_GAME=0 the highest-numbered draw, and a draw
 * it lacks is a 404 with an empty body. Pages go out in Latin-1, as the site sends them.
 * stubs/hosts points the site's name at this machine.
 */
public class CaixaSite {
	static final File DRAWS = new File("stubs/caixa");
	static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/loterias/loterias/", CaixaSite::answer);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	static void answer(HttpExchange exchange) throws IOException {
		// /loterias/loterias/GAME/PAGE.asp?QUERY
		File game = new File(DRAWS, exchange.getRequestURI().getPath().split("/")[3]);
		String concurso = null;
		for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("txtConcurso") && kv.length == 2)
				concurso = kv[1];
			else if (kv[0].equals("f_" + game.getName()))
				concurso = latest(game);
		}
		File page = new File(game, concurso + ".txt");
		byte[] body = new byte[0];
		if (concurso != null && concurso.matches("[0-9]+") && page.isFile())
			body = Files.readString(page.toPath(), StandardCharsets.UTF_8).replaceAll("\\R+$", "")
					.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
		exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String latest(File game) {
		int highest = -1;
		String[] names = game.list();
		for (String name : names == null ? new String[0] : names)
			if (name.matches("[0-9]+\\.txt"))
				highest = Math.max(highest, Integer.parseInt(name.substring(0, name.length() - 4)));
		return highest < 0 ? null : Integer.toString(highest);
	}
}
