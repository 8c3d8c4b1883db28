/*
 * Loads report templates from the classpath folder set in pasta (relatorios/ by default): a
 * compiled <name>.jasper is used as it is, otherwise <name>.jrxml is compiled once with the JDK's
 * javac (the JDT compiler bundled with JasperReports fails on recent JDKs), with the application's
 * libraries on its classpath, and kept in memory. The loader of the spreadsheet printer is marked
 * excel and then prefers the report's nomeModeloExcel.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.engine.design.JRJavacCompiler;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.lang.StringUtils;

/**
 * Carregador de modelos de relatório do classpath.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class SimplesRelatorioLoaderImpl<Filtro> implements SimplesRelatorioLoader<Filtro> {

	/** Propriedade do JasperReports que escolhe o compilador das expressões */
	public static final String PROPRIEDADE_COMPILADOR = "net.sf.jasperreports.compiler.class";

	/** Propriedade do JasperReports com o classpath passado ao javac */
	public static final String PROPRIEDADE_CLASSPATH = "net.sf.jasperreports.compiler.classpath";

	private static final Map<String, JasperReport> compilados = new ConcurrentHashMap<String, JasperReport>();

	private String pasta = "relatorios/";

	private boolean excel;

	@Override
	public JasperReport compila(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes) {
		String nomeModelo = excel ? StringUtil.coalesce(rel.getNomeModeloExcel(), rel.getNomeModelo()) : rel.getNomeModelo();
		return compila(rel, nomeModelo, filtro, opcoes);
	}

	@Override
	public JasperReport compila(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes) {
		if (nomeModelo == null || nomeModelo.trim().isEmpty()) {
			throw new ReportGenerationException("Modelo do relatório não informado.");
		}
		String caminho = getPasta() + nomeModelo.trim();
		JasperReport compilado = compilados.get(caminho);
		if (compilado == null) {
			compilado = carrega(caminho);
			compilados.put(caminho, compilado);
		}
		return compilado;
	}

	private JasperReport carrega(String caminho) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = SimplesRelatorioLoaderImpl.class.getClassLoader();
		}
		try (InputStream jasper = cl.getResourceAsStream(caminho + ".jasper")) {
			if (jasper != null) {
				return (JasperReport) JRLoader.loadObject(jasper);
			}
			try (InputStream jrxml = cl.getResourceAsStream(caminho + ".jrxml")) {
				if (jrxml == null) {
					throw new ReportGenerationException("Modelo de relatório não encontrado: " + caminho);
				}
				SimpleJasperReportsContext contexto = new SimpleJasperReportsContext(DefaultJasperReportsContext.getInstance());
				contexto.setProperty(PROPRIEDADE_CLASSPATH, classpath(cl));
				// The compiler is made with the context here: one that JasperCompileManager makes from the compiler class
				// property reads the default context, which has not the classpath.
				return new JRJavacCompiler(contexto).compileReport(JRXmlLoader.load(contexto, jrxml));
			}
		}
		catch (JRException | IOException e) {
			throw new ReportGenerationException("Erro ao compilar o modelo de relatório " + caminho, e);
		}
	}

	/**
	 * Classpath das expressões: o da JVM mais os jars e pastas dos class loaders da aplicação (num
	 * servidor web as bibliotecas da aplicação não estão no classpath da JVM).
	 */
	private static String classpath(ClassLoader cl) {
		Set<String> caminhos = new LinkedHashSet<String>();
		caminhos.add(System.getProperty("java.class.path"));
		for (ClassLoader atual = cl; atual != null; atual = atual.getParent()) {
			if (atual instanceof URLClassLoader) {
				for (URL url : ((URLClassLoader) atual).getURLs()) {
					if ("file".equals(url.getProtocol())) {
						try {
							caminhos.add(new File(url.toURI()).getPath());
						}
						catch (URISyntaxException | IllegalArgumentException e) {
							caminhos.add(url.getPath());
						}
					}
				}
			}
		}
		return StringUtils.join(caminhos, File.pathSeparator);
	}

	public String getPasta() {
		return pasta.endsWith("/") ? pasta : pasta + "/";
	}

	public void setPasta(String pasta) {
		this.pasta = pasta;
	}

	public boolean isExcel() {
		return excel;
	}

	public void setExcel(boolean excel) {
		this.excel = excel;
	}

}
