/*
 * Runs three Kettle transformation files from the test classpath through the PDI engine and logs
 * how each run ended. Each test turns the resource URL into a file path, loads it into a
 * TransMeta, assigns parameter values, builds a Trans, waits for it to finish and reports the
 * error count from its Result. setUp initializes the Kettle environment before every test, ahead
 * of any TransMeta being loaded. test2 splits the run into prepareExecution and startThreads so a
 * row listener can be attached to the "output" step in between, and that listener fills the
 * rowStructure field read by the final dump. No test asserts anything; problems show only as
 * exceptions or logged error counts.
 */
package com.ats.pentaho.pdi.test;

import com.ats.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.pentaho.di.core.KettleEnvironment;
import org.pentaho.di.core.Result;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.core.exception.KettleStepException;
import org.pentaho.di.core.exception.KettleValueException;
import org.pentaho.di.core.row.RowMetaInterface;
import org.pentaho.di.trans.Trans;
import org.pentaho.di.trans.TransMeta;
import org.pentaho.di.trans.step.RowAdapter;
import org.pentaho.di.trans.step.StepInterface;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdiIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(PdiIntegrationTest.class);
	
	/**
	 * Row metadata stored by the test2 listener on its first written row; it stays null if the
	 * output step writes no rows, and the final dump then logs that null.
	 */
	private RowMetaInterface rowStructure;

	@Before
	public void setUp() throws Exception {
		// 1) Initialization Engine
		KettleEnvironment.init();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() throws KettleException {

		// getResource yields a URL string, and the regex strips the scheme plus the leading slashes
		// before a drive letter, so "file:/C:/dir/t.ktr" becomes "C:/dir/t.ktr" and "file:/dir/t.ktr"
		// becomes "/dir/t.ktr"; if the resource is absent, getResource returns null and toString
		// throws NullPointerException.
		String caminhoTransformacao = this.getClass().getResource("resource/parametrized_transformation.ktr").toString().replaceAll("^file:(/+(?=[A-Za-z]:))?", "");
		logger.info("Carregando os metadados da transformação {}", caminhoTransformacao);

		TransMeta transMeta = new TransMeta(caminhoTransformacao);

		logger.info("Passando os parâmetros para a transformação");
		String[] declaredParameters = transMeta.listParameters();
		// Every declared parameter gets a fresh random 10-character alphanumeric value, so its
		// description and default are only logged, never used.
		for (int i = 0; i < declaredParameters.length; i++) {
			String parameterName = declaredParameters[i];
			String description = transMeta.getParameterDescription(parameterName);
			String defaultValue = transMeta.getParameterDefault(parameterName);

			String parameterValue = RandomStringUtils.randomAlphanumeric(10);

			logger.debug("Setting parameter {} to \"{}\" [description: \"{}\", default: \"{}\"]",
					parameterName, parameterValue, description, defaultValue);
			transMeta.setParameterValue(parameterName, parameterValue);
		}

		logger.info("Iniciando a transformação");
		Trans transformation = new Trans(transMeta);
		// execute with an empty argument array prepares and starts the step threads but returns
		// before they finish, hence the waitUntilFinished call below.
		transformation.execute(new String[] {});

		logger.debug("Esperando a transformação terminar");
		transformation.waitUntilFinished();
		Result result = transformation.getResult();
		// The text says "successfully" only when the error count is zero; a run with 2 errors logs
		// "executed with 2 errors".
		String outcome = "\nTrans " + caminhoTransformacao + " executed "
				+ (result.getNrErrors() == 0 ? "successfully" : "with " + result.getNrErrors() + " errors");
		logger.info(outcome);
	}

	@Test
	public void test2() throws KettleException {

		String caminhoTransformacao = this.getClass().getResource("resource/capturing_rows.ktr").toString().replaceAll("^file:(/+(?=[A-Za-z]:))?", "");
		logger.info("Carregando os metadados da transformação {}", caminhoTransformacao);

		TransMeta transMeta = new TransMeta(caminhoTransformacao);

		logger.info("Passando os parâmetros para a transformação");
		String[] declaredParameters = transMeta.listParameters();
		for (int i = 0; i < declaredParameters.length; i++) {
			String parameterName = declaredParameters[i];
			String description = transMeta.getParameterDescription(parameterName);
			String defaultValue = transMeta.getParameterDefault(parameterName);

			String parameterValue = RandomStringUtils.randomAlphanumeric(10);

			logger.debug("Setting parameter {} to \"{}\" [description: \"{}\", default: \"{}\"]",
					parameterName, parameterValue, description, defaultValue);
			transMeta.setParameterValue(parameterName, parameterValue);
		}

		logger.info("Preparando a transformação");
		Trans transformation = new Trans(transMeta);
		// prepareExecution builds the step instances without starting them, so a listener can be
		// added before any row flows; startThreads below actually runs them.
		transformation.prepareExecution(new String[] {});

		// Takes copy 0 of the step named "output"; if no step has that name the result is null and
		// addRowListener fails.
		StepInterface step = transformation.getStepInterface("output", 0);

		// add the rowlistener to capture the rows written by the output step
		final Collection<Object[]> capturedRows = new ArrayList<Object[]>();
		step.addRowListener(new RowAdapter() {

			// Per-listener flag so the field names are printed and rowMeta is stored only once, on
			// the first row.
			private boolean firstRow = true;
			
			public void rowWrittenEvent(RowMetaInterface rowMeta, Object[] row)
					throws KettleStepException {

				if (firstRow)
				{
					firstRow = false;
					rowStructure = rowMeta;
					System.out.println(StringUtils.join(rowMeta.getFieldNames(), "\t"));
				}				
				
				try {
					// Field 0 is read as an integer and field 1 as a string; if either read throws
					// KettleValueException the trace is printed and that row is not added to
					// capturedRows.
					System.out.print(rowMeta.getInteger(row, 0));
					System.out.print("\t");
					System.out.print(rowMeta.getString(row, 1));
					System.out.print("\n");
					
					// The row array itself is kept, not a copy.
					capturedRows.add(row);
					
				} catch (KettleValueException e) {
					e.printStackTrace();
				}
			}
		});

		logger.info("Iniciando a transformação");
		transformation.startThreads();
		
		logger.debug("Esperando a transformação terminar");
		transformation.waitUntilFinished();
		Result result = transformation.getResult();
		String outcome = "\nTrans " + caminhoTransformacao + " executed "
				+ (result.getNrErrors() == 0 ? "successfully" : "with " + result.getNrErrors() + " errors");
		logger.info(outcome);

		// Runs after waitUntilFinished, so every row the output step wrote has already passed
		// through the listener.
		LogUtil.debugDumpXML(logger, "Cabecalho", rowStructure);
		LogUtil.debugDumpXML(logger, "Linhas capturadas", capturedRows);		
	}
	
	@Test
	public void test3() throws KettleException {

		String caminhoTransformacao = this.getClass().getResource("resource/gera_dados_faturamento.ktr").toString().replaceAll("^file:(/+(?=[A-Za-z]:))?", "");
		logger.info("Carregando os metadados da transformação {}", caminhoTransformacao);

		TransMeta transMeta = new TransMeta(caminhoTransformacao);

		logger.info("Passando os parâmetros para a transformação");
		String[] declaredParameters = transMeta.listParameters();
		logger.debug("Parâmetros: {}", Arrays.asList(declaredParameters));
		
		// Here the declared parameters are only logged, and five named parameters get fixed
		// connection values instead of random ones.
		transMeta.setParameterValue("ResulthWeb.DB.Host", "localhost");
		transMeta.setParameterValue("ResulthWeb.DB.DB", "teste_exemplo");
		transMeta.setParameterValue("ResulthWeb.DB.Port", "5432");
		transMeta.setParameterValue("ResulthWeb.DB.User", "postgres");
		transMeta.setParameterValue("ResulthWeb.DB.Pass", "<db-password>");

		logger.info("Iniciando a transformação");
		Trans transformation = new Trans(transMeta);
		transformation.execute(new String[] {});
				
		logger.debug("Esperando a transformação terminar");
		transformation.waitUntilFinished();
		Result result = transformation.getResult();
		String outcome = "Trans " + caminhoTransformacao + " executed "
				+ (result.getNrErrors() == 0 ? "successfully" : "with " + result.getNrErrors() + " errors");
		logger.info(outcome);
		
		// Lists the files the transformation registered in its Result.
		logger.info("Arquivos gerados: " + result.getResultFilesList());
	}

}
