/*
 * Runs Kettle transformations (.ktr files) by name. The file <name>.ktr is searched in each of the
 * configured paths, in order; the transformation receives the database connection of the current
 * tenant in the parameters it declares (DB_DRIVER, DB_URL, DB_USUARIO, DB_SENHA) and must register
 * the file it produces as a result file, which is returned. A missing file, a failed load or a run
 * with errors raises PdiTransformException with the log captured during the run.
 */
package com.ats.pentaho.pdi.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DatabaseConnectionInfoDAO;
import com.ats.pentaho.pdi.PdiTransformException;
import com.ats.pentaho.pdi.ResultadoTransformacao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pentaho.di.core.KettleEnvironment;
import org.pentaho.di.core.Result;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.trans.Trans;
import org.pentaho.di.trans.TransMeta;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;

public class PdiTransformServiceImpl {

	private static final Logger logger = LoggerFactory.getLogger(PdiTransformServiceImpl.class);

	/**
	 * Locations searched in array order; the first existing <name>.ktr wins, and an unset array
	 * makes getCaminhos throw ConfigurationException.
	 */
	private String[] caminhos;

	/**
	 * A pattern resolver, so a single location with a classpath*: prefix can return several
	 * resources, which are tried in turn.
	 */
	private ResourcePatternResolver resourceLoader;

	private DatabaseConnectionInfoDAO databaseConnectionInfoDAO;

	/**
	 * Inicializa o ambiente do Kettle; chamado uma vez, antes das execuções.
	 */
	public void inicializa() {
		try {
			// Must run before executa builds a TransMeta; a Kettle failure here surfaces as
			// ConfigurationException.
			KettleEnvironment.init();
		}
		catch (KettleException e) {
			throw new ConfigurationException("Não foi possível inicializar o Kettle.", e);
		}
	}

	/**
	 * Executa a transformação de nome informado.
	 * 
	 * @return Arquivo gerado pela transformação.
	 */
	public ResultadoTransformacao executa(String nome) {
		// Throws PdiTransformException without a log when no location holds the file, before any
		// Kettle work starts.
		File arquivoKtr = localiza(nome);
		StringBuilder log = new StringBuilder();
		try {
			TransMeta transMeta = new TransMeta(arquivoKtr.getAbsolutePath());
			Map<String, String> parametros = parametrosConexao();
			// Only parameters the .ktr declares are set; connection keys it does not declare are
			// dropped, and declared ones with no connection value keep their defaults.
			for (String parametro : transMeta.listParameters()) {
				if (parametros.containsKey(parametro)) {
					transMeta.setParameterValue(parametro, parametros.get(parametro));
				}
			}
			Trans trans = new Trans(transMeta);
			// Runs with no command-line arguments; waitUntilFinished blocks the calling thread
			// until the run ends.
			trans.execute(new String[0]);
			trans.waitUntilFinished();
			Result resultado = trans.getResult();
			// The same line goes to the logger and into any exception, e.g. "Transformação vendas
			// terminou com 0 erro(s)." for a clean run of vendas.
			log.append("Transformação ").append(nome).append(" terminou com ").append(resultado.getNrErrors()).append(" erro(s).");
			logger.info(log.toString());
			if (resultado.getNrErrors() > 0) {
				// PdiTransformException is unchecked and not in the catch list below, so it leaves
				// the method exactly as thrown here.
				throw new PdiTransformException("A transformação " + nome + " terminou com erros.", log.toString(), null);
			}
			List<File> arquivos = resultado.getResultFilesList();
			if (arquivos == null || arquivos.isEmpty()) {
				throw new PdiTransformException("A transformação " + nome + " não gerou arquivo.", log.toString(), null);
			}
			// Only the first registered result file is returned; any others are ignored.
			File gerado = arquivos.get(0);
			// The FileInputStream is opened here and handed over open: the caller owns it and must
			// close it.
			return new ResultadoTransformacao(gerado.getName(), gerado.length(), new FileInputStream(gerado));
		}
		catch (KettleException | IOException e) {
			// Kettle and I/O failures keep the log gathered so far, plus the exception text on a
			// new line, and carry the exception as cause.
			throw new PdiTransformException("Erro ao executar a transformação " + nome + ".", log.append('\n').append(e).toString(), e);
		}
	}

	private File localiza(String nome) {
		for (String caminho : getCaminhos()) {
			try {
				// E.g. location classpath*:ktr and name vendas give the pattern
				// classpath*:ktr/vendas.ktr.
				Resource[] encontrados = getResourceLoader().getResources(caminho + "/" + nome + ".ktr");
				if (encontrados != null) {
					for (Resource resource : encontrados) {
						if (resource.exists()) {
							// getFile needs a resource on the file system; one that is not, such
							// as an entry inside a jar, throws an IOException, which the catch
							// below logs before the next location is tried.
							return resource.getFile();
						}
					}
				}
			}
			catch (IOException e) {
				logger.warn("Problema ao procurar a transformação {} em {}", nome, caminho, e);
			}
		}
		throw new PdiTransformException("Não foi encontrada a transformação correspondente ao nome \"" + nome + "\" em "
				+ Arrays.toString(getCaminhos()));
	}

	private Map<String, String> parametrosConexao() {
		// A null connection info gives an empty map, so no DB_ parameter is set and the
		// transformation runs on its own defaults.
		DatabaseConnectionInfoDAO.DatabaseConnectionInfo info = getDatabaseConnectionInfoDAO().getConnectionInfo();
		Map<String, String> parametros = new HashMap<String, String>();
		if (info != null) {
			parametros.put("DB_DRIVER", info.getDriver());
			parametros.put("DB_URL", info.getUrl());
			parametros.put("DB_USUARIO", info.getUsuario());
			parametros.put("DB_SENHA", info.getSenha());
		}
		return parametros;
	}

	public String[] getCaminhos() {
		if (caminhos == null) {
			throw new ConfigurationException("Caminhos das transformações não informados.");
		}
		return caminhos;
	}

	public void setCaminhos(String[] caminhos) {
		this.caminhos = caminhos;
	}

	public ResourcePatternResolver getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("Carregador de recursos não informado.");
		}
		return resourceLoader;
	}

	public void setResourceLoader(ResourcePatternResolver resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	public DatabaseConnectionInfoDAO getDatabaseConnectionInfoDAO() {
		if (databaseConnectionInfoDAO == null) {
			throw new ConfigurationException("DAO de informações da conexão não informado.");
		}
		return databaseConnectionInfoDAO;
	}

	public void setDatabaseConnectionInfoDAO(DatabaseConnectionInfoDAO databaseConnectionInfoDAO) {
		this.databaseConnectionInfoDAO = databaseConnectionInfoDAO;
	}

}
