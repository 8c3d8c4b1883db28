/*
 * Writes dist/jar.list.txt with one name=hash line per file: the applet jar, the truststore and
 * every entry in dist/lib, each named by its path relative to dist and hashed with
 * NFeAppletUtil.calculaMD5.
 */
package com.ats.jnfe.tool;

import com.ats.jnfe.util.NFeAppletUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeraMD5Applet {

	public static void main(String[] args) throws NoSuchAlgorithmException, FileNotFoundException, IOException {
		List<File> arqs = new ArrayList<File>();
		File base = new File("dist");
		arqs.add(new File(base, "NFe_Visao_Applet.jar"));
		arqs.add(new File(base, "truststore_nfe.jks"));
		File libs = new File(base, "lib");
		// dist/lib must exist as a directory, because listFiles returns null otherwise and addAll
		// would then throw.
		arqs.addAll(Arrays.asList(libs.listFiles()));
		List<String> relative = new ArrayList<String>();
		for (File f : arqs){
			// Relativizing against the dist URI turns dist/lib/x.jar into lib/x.jar, which is the
			// name written to the list.
			relative.add(base.toURI().relativize(f.toURI()).getPath());
		}
		List<String> linhas = new ArrayList<String>();
		for (String nome : relative) {
			File file = new File(base, nome);
			String hex = NFeAppletUtil.calculaMD5(file);
			linhas.add(nome + "=" + hex);
		}
		PrintWriter writer = new PrintWriter(new FileWriter("dist/jar.list.txt"));
		for (String linha : linhas) {
			writer.println(linha);

		}
		writer.flush();
		writer.close();

	}

}
