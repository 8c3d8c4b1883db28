/*
 * Tests the export filter built by the stock-position query bean. setUp uses jMock to register a
 * mocked FacesContext and ExternalContext with the expectations from FacesMockUtil, then attaches
 * a fresh filter to the bean. tearDown removes the registered context and fails the test if any
 * expectation was not met. The test sets two branches and one master-detail row, then checks that
 * the empresa text names both branch codes and names.
 */
package com.ats.estoque.view.bean.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.estoque.view.bean.impl.ConsultaPosicaoEstoqueBeanImpl;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.mock.FacesMockUtil;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsultaPosicaoEstoqueBeanTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(ConsultaPosicaoEstoqueBeanTest.class);

	private Mockery mockery;
	private ClasseTestada beanConsulta;
	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;
	private ConsultaPosicaoEstoqueFilter filtro;

	@Before
	public void setUp() {
		mockery = new Mockery();
		facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
		externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		// Expectations come from FacesMockUtil; the mock is then installed as the current
		// FacesContext until cleanup runs in tearDown.
		mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));
		FacesMockUtil.registerFacesContext(facesContext);
		
		filtro = new ConsultaPosicaoEstoqueFilter();
		beanConsulta = new ClasseTestada();
		beanConsulta.setFiltro(filtro);
	}
	
	@After
	public void tearDown() {
		FacesMockUtil.cleanup();
		// Fails the test if the mocked contexts did not get the calls that were expected of them.
		mockery.assertIsSatisfied();
	}
	
	@Test
	public void testMontaFiltroExportacao() {
		Filial[] filiais = new Filial[2];
		filiais[0] = new Filial();
		filiais[0].setCodigoFilial("001");
		filiais[0].setNome("FILIAL");
		filiais[1] = new Filial();
		filiais[1].setCodigoFilial("002");
		filiais[1].setNome("FILIAL 2");
		
		filtro.setFiliais(filiais);
		
		// One row, with a plain Object as master and no details, gives the export some data.
		beanConsulta.setDadosConsulta(new ArrayList<MestreDetalhe<?,?>>());
		MestreDetalhe<Object, Object> mestreDetalhe = new MestreDetalhe<Object, Object>();
		mestreDetalhe.setExpandido(false);
		mestreDetalhe.setMestre(new Object());
		mestreDetalhe.setDetalhes(new ArrayList<>());
		beanConsulta.getDadosConsulta().add(mestreDetalhe);
		
		PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> filter = beanConsulta.montaFiltroExportacao();
		assertTrue(filter.getEmpresa().contains("001"));
		// "FILIAL" is a prefix of "FILIAL 2", so the first name check passes as long as either name
		// appears.
		assertTrue(filter.getEmpresa().contains("FILIAL"));
		assertTrue(filter.getEmpresa().contains("002"));
		assertTrue(filter.getEmpresa().contains("FILIAL 2"));
	}

	/**
	 * Classe mockada para consultar posição estoque.
	 */
	private static class ClasseTestada extends ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, MestreDetalhe<?,?>>{

		private static final long serialVersionUID = 3054029142506171204L;
		
		/**
		 * The test lives in another package, so this subclass re-declares the protected method to
		 * let the test class call it.
		 */
		@Override
		protected PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> montaFiltroExportacao() {
			return super.montaFiltroExportacao();
		}
	}
}
