/*
 * Checks that the billing-by-product-and-branch query bean totals the stock of one branch code
 * across its query rows. setUp mocks the faces context, the request and access control the same
 * way as the other bean tests, granting view permission and no dialog reset. The single test loads
 * one master-detail row and compares the total for branch "002" with the stock stored there.
 */
package com.ats.venda.view.bean.test;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.view.bean.impl.ConsultaFaturamentoProdutoFilialBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;

public class ConsultaFaturamentoProdutoFilialBeanTest extends TestCase {

	private Mockery mockery;
	private ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> bean;
	private AcessoService<Permissao> acessoService;
	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;
	private HttpServletRequest request;

	@Override
	@Before
	public void setUp() {
		mockery = new Mockery();

		facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
		externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));

		FacesMockUtil.registerFacesContext(facesContext);

		request = mockery.mock(HttpServletRequest.class);

		// Both sides of the master-detail row use the same data type, matching the list that the
		// test passes to setDadosConsulta.
		bean = new ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>();
		acessoService = mockery.mock(AcessoService.class);

		bean.setAcessoService(acessoService);
		// The view name only has to agree with the permission allowance below, which is keyed on
		// getNomeView.
		bean.setNomeView("movimentoCancelaFaturamento");

		mockery.checking(new Expectations() {

			{
				allowing(acessoService).temPermissao(bean.getNomeView());
				will(returnValue(true));
				allowing(externalContext).getRequest();
				will(returnValue(request));
				allowing(request).getAttribute("resetarDialogo");
				will(returnValue(null));
				allowing(request).getParameter("resetarDialogo");
				will(returnValue(null));
			}
		});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}

	public void testTotalizaEstoqueFilial() {
		List<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> dados = new ArrayList<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>();
		MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> mestre = new MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>();
		DadoFaturamentoProdutoFilial me = new DadoFaturamentoProdutoFilial();
		Map<String, Double> map = new HashMap<String, Double>();
		// One row and one branch entry, so the expected total for "002" is just 400.0.
		map.put("002", 400.0D);
		me.setEstoqueFiliais(map);
		mestre.setMestre(me);
		dados.add(mestre);
		String codFilial = "002";
		this.bean.setDadosConsulta(dados);
		Double retorno = this.bean.totalizaEstoqueFilial(codFilial);

		// The double is boxed and compared with Double.equals, so the match must be exact, and a
		// null total fails the assertion instead of throwing.
		assertEquals(400.0D, retorno);
	}
}
