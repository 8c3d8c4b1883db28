/*
 * Tests PdiTransformServiceImpl, which runs a transformation by name, with jMock standing in for
 * its resource resolver and connection-info DAO. setUp sets the tenant id, injects the search
 * path, resolver and DAO, then calls inicializa and logs how long that took. Each test declares
 * the exact lookups executa must make, namely getResources on the resource folder path plus "/" +
 * name + ".ktr" and, when a file is found, one getConnectionInfo call. It then checks either the
 * PdiTransformException that executa throws or the ResultadoTransformacao it returns.
 */
package com.ats.pentaho.pdi.test;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.dao.DatabaseConnectionInfoDAO;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.pentaho.pdi.PdiTransformException;
import com.ats.pentaho.pdi.ResultadoTransformacao;
import com.ats.pentaho.pdi.impl.PdiTransformServiceImpl;

import java.io.IOException;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.StopWatch;

public class PdiTransformServiceTest {

	private static final Logger logger = LoggerFactory.getLogger(PdiTransformServiceTest.class);

	private Mockery mockery;

	private PdiTransformServiceImpl service;

	private String caminhoResources;

	private ResourcePatternResolver resourceLoader;

	private DatabaseConnectionInfoDAO databaseConnectionInfoDAO;

	@Before
	public void setUp() throws Exception
	{
		this.mockery = new Mockery();

		this.service = new PdiTransformServiceImpl();

		TenantUtil.setTenantId("teste_unitario");

		this.resourceLoader = mockery.mock(ResourcePatternResolver.class);

		// URL of the test resource folder; it is both the service's only search path and the
		// prefix of every path the tests expect.
		this.caminhoResources = this.getClass().getResource("resource").toString();

		this.databaseConnectionInfoDAO = mockery.mock(DatabaseConnectionInfoDAO.class);

		// The collaborators are injected before inicializa is called below.
		service.setCaminhos(new String[] { this.caminhoResources });
		service.setResourceLoader(this.resourceLoader);
		service.setDatabaseConnectionInfoDAO(this.databaseConnectionInfoDAO);

		StopWatch sw = new StopWatch("Inicializando o Kettle");
		sw.start("Método de inicialização");
		service.inicializa();
		sw.stop();

		logger.info("Tempo de inicialização do Kettle: {}", sw);
	}

	@After
	public void tearDown() throws Exception
	{
		this.mockery.assertIsSatisfied();
	}

	@Test
	public void testExecutaInexistente()
	{
		mockery.checking(new Expectations() {
			{
				String caminhoKtr = PdiTransformServiceTest.this.caminhoResources + "/inexistente.ktr";
				try
				{
					// oneOf requires exactly one getResources call with this path, and returning
					// null makes the file look missing; the IOException catch is only there
					// because getResources declares it.
					oneOf(PdiTransformServiceTest.this.resourceLoader).getResources(caminhoKtr);
					will(returnValue(null));
				}
				catch (IOException e)
				{
					throw new RuntimeIOException(e);
				}
			}
		});

		try
		{
			service.executa("inexistente");
			// Reached only if executa returns normally, which fails the test.
			Assert.fail("Aceitou carregar uma transformação inexistente.");
		}
		catch (PdiTransformException e)
		{
			logger.debug("Ocorreu erro de validação conforme o esperado.", e);
			// The check matches message text found in the exception's toString.
			Assert.assertTrue(e.toString().contains("Não foi encontrada a transformação correspondente"));
		}
	}

	@Test
	public void testExecutaTransformacaoCausaErro()
	{
		mockery.checking(new Expectations() {
			{
				String caminhoKtr = PdiTransformServiceTest.this.caminhoResources + "/causa_erro.ktr";
				try
				{
					oneOf(PdiTransformServiceTest.this.resourceLoader).getResources(caminhoKtr);
					will(returnValue(new Resource[] { new UrlResource(caminhoKtr) }));

					oneOf(PdiTransformServiceTest.this.databaseConnectionInfoDAO).getConnectionInfo();
					// An empty DatabaseConnectionInfo is returned, so the service gets no
					// connection details filled in.
					will(returnValue(new DatabaseConnectionInfoDAO.DatabaseConnectionInfo()));

				}
				catch (IOException e)
				{
					throw new RuntimeIOException(e);
				}
			}
		});

		try
		{
			service.executa("causa_erro");
			Assert.fail("Aceitou uma transformação com erros.");
		}
		catch (PdiTransformException e)
		{
			logger.debug("Ocorreu um erro conforme o esperado.", e);

			Assert.assertFalse(NullUtil.isEmpty(e.getLog()));
			// The exception carries the transformation log, and that log must contain the message
			// the causa_erro transformation writes on purpose.
			Assert.assertTrue(e.getLog().contains("Causando um erro propositalmente"));
		}
	}

	@Test
	public void testExecuta() throws IOException
	{
		mockery.checking(new Expectations() {
			{
				String caminhoKtr = PdiTransformServiceTest.this.caminhoResources + "/gera_csv.ktr";
				try
				{
					oneOf(PdiTransformServiceTest.this.resourceLoader).getResources(caminhoKtr);
					UrlResource urlResource = new UrlResource(caminhoKtr);
					will(returnValue(new Resource[] { urlResource }));

					oneOf(PdiTransformServiceTest.this.databaseConnectionInfoDAO).getConnectionInfo();
					will(returnValue(new DatabaseConnectionInfoDAO.DatabaseConnectionInfo()));
				}
				catch (IOException e)
				{
					throw new RuntimeIOException(e);
				}
			}
		});

		ResultadoTransformacao retorno = service.executa("gera_csv");
		logger.info("Retorno: {}", retorno);

		Assert.assertNotNull(retorno);
		// A successful run must produce a non-empty result whose name ends in .csv.
		Assert.assertTrue(retorno.getNome().endsWith(".csv"));
		Assert.assertTrue(retorno.getTamanho() > 0);

		// The stream is decoded as UTF-8, so the accent check below depends on the file being
		// written in that encoding.
		String csv = IOUtil.leParaString(retorno.getStream(), "UTF-8");
		logger.debug("CSV gerado:\n{}", csv);

		// The generated CSV uses ";" as separator and starts with the header fields counter and
		// guid.
		Assert.assertTrue(csv.startsWith("counter;guid"));
		// apenas para testar se lidou com o UTF-8 corretamente
		Assert.assertTrue(csv.contains(";Acentuacao?"));
	}

}
