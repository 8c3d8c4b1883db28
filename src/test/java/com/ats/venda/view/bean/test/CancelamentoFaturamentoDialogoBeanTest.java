/*
 * Exercises the cancel-billing dialog bean through jMock. setUp installs a mocked faces context,
 * injects mocked services and builds one NF-e output document that is linked to a single order. It
 * also grants allowances that both tests share. Each test then adds its own allowances and calls
 * filtrar or confirmar. Neither test asserts a result, so a test passes when the bean finishes
 * without throwing and calls no mock method outside its allowances, because jMock throws on
 * unexpected invocations.
 */
package com.ats.venda.view.bean.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.CancelamentoFaturamentoFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.service.validation.CancelamentoNFeValidation;
import com.ats.venda.view.bean.impl.CancelamentoFaturamentoDialogoBeanImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelamentoFaturamentoDialogoBeanTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(CancelamentoFaturamentoDialogoBeanTest.class);

	private Mockery mockery;
	private CancelamentoFaturamentoDialogoBeanImpl bean;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;
	private String numeroNota;
	private String serie;
	private CancelamentoFaturamentoFacade facade;
	private Filial filialCorrente;
	private DocumentoSaida notaSaida;
	private RelacaoNotaPedido relacao;
	private Pedido pedidoNota;
	private CancelamentoNFeValidation validation;
	private List<DocumentoSaida> notas;
	private CreditoBO<Credito> creditoBO;
	private PedidoBO<Pedido> pedidoBO;
	private RentabilidadeService rentabilidadeService;
	private HttpServletRequest request;

	@Override
	@Before
	public void setUp() {
		mockery = new Mockery();

		facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
		externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		// FacesMockUtil supplies the expectations for the two context mocks, and they must be
		// registered with this mockery before the bean touches the faces context.
		mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));

		// The mock stays installed as the current faces context until FacesMockUtil.cleanup runs
		// in tearDown, so a later test would otherwise inherit it.
		FacesMockUtil.registerFacesContext(facesContext);

		request = mockery.mock(HttpServletRequest.class);

		bean = new CancelamentoFaturamentoDialogoBeanImpl();
		messageService = mockery.mock(MessageService.class);
		// The generic service interfaces are mocked from their raw classes, so these assignments
		// are unchecked.
		acessoService = mockery.mock(AcessoService.class);
		facade = mockery.mock(CancelamentoFaturamentoFacade.class);
		validation = mockery.mock(CancelamentoNFeValidation.class);
		creditoBO = mockery.mock(CreditoBO.class);
		pedidoBO = mockery.mock(PedidoBO.class);
		rentabilidadeService = mockery.mock(RentabilidadeService.class);

		bean.setAcessoService(acessoService);
		bean.setMsgService(messageService);

		// The same number and series go to both the bean and notaSaida, so testFiltrar's
		// buscaNotaParaCancelar allowance, which matches these exact strings by equality, returns
		// the prepared note.
		numeroNota = "000000175";
		serie = "001";

		bean.setNumeroNota(numeroNota);
		bean.setSerieNota(serie);

		bean.setNomeView("movimentoCancelaFaturamento");
		bean.setCancelamentoFaturamentoFacade(facade);
		bean.setCancelamentoNFeValidation(validation);
		bean.setCreditoBO(creditoBO);
		bean.setPedidoBO(pedidoBO);
		bean.setRentabilidadeService(rentabilidadeService);

		// The order, the note and filialCorrente all use branch id 1 named "Teste", so any branch
		// comparison the bean makes sees the same branch.
		pedidoNota = new Pedido();
		pedidoNota.setId(new Long(4L));
		pedidoNota.setCodigoPedido(new Integer(13873));
		pedidoNota.setFilial(new Filial());
		pedidoNota.getFilial().setNome("Teste");
		pedidoNota.getFilial().setId(new Long(1L));

		notaSaida = new DocumentoSaida();
		notaSaida.setId(new Long(2L));
		notaSaida.setOperacao(new OperacaoSaida());
		notaSaida.setFilial(new Filial());
		notaSaida.getFilial().setNome("Teste");
		notaSaida.getFilial().setId(new Long(1L));
		notaSaida.setPessoa(new Cliente());
		notaSaida.getPessoa().setId(new Long(3L));
		notaSaida.setNumero(numeroNota);
		notaSaida.setSerie(serie);
		notaSaida.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
		notaSaida.setDataEmissao(new Date());
		notaSaida.setDataSaida(new Date());
		notaSaida.setHoraSaida("12:59");
		notaSaida.setEncerramento(new EncerramentoDocumentoSaida());
		// An empty set rather than null, so code that iterates the closing's payment forms finds
		// none without failing.
		notaSaida.getEncerramento().setFormasPagamento(new HashSet<>());
		// Raw HashSet holding the single order, which makes pedidoNota the order linked to
		// notaSaida.
		notaSaida.setPedidos(new HashSet(CollectionUtil.listOf(pedidoNota)));

		filialCorrente = new Filial();
		filialCorrente.setNome("Teste");
		filialCorrente.setId(new Long(1L));

		bean.setPedido(pedidoNota);
		// The bean gets its own mutable ArrayList, while the notas field holds a separate list of
		// the same note. The validation allowance still matches because list equality compares
		// elements.
		bean.setNotas(new ArrayList(CollectionUtil.listOf(notaSaida)));

		notas = CollectionUtil.listOf(notaSaida);

		// Shared allowances: the permission check always passes for this view name, and the
		// "resetarDialogo" request attribute and parameter are always absent.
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
	@After
	public void tearDown() {
		FacesMockUtil.cleanup();
		// Every expectation in this class is an allowance, so this check only fails if a stricter
		// expectation is added later.
		mockery.assertIsSatisfied();
	}

	@Test
	public void testFiltrar() {
		// The relation points back to the very same notaSaida instance that the facade lookup
		// returns.
		relacao = new RelacaoNotaPedido();
		relacao.setNotas(new HashSet(CollectionUtil.listOf(notaSaida)));

		mockery.checking(new Expectations() {

			{
				allowing(facade).buscaNotaParaCancelar(numeroNota, serie);
				will(returnValue(notaSaida));

				allowing(acessoService).getFilial();
				will(returnValue(filialCorrente));

				allowing(facade).buscaRelacaoNotaPedido(notaSaida);
				will(returnValue(relacao));

				// Any order reports no moved request codes, so the bean sees nothing already
				// moved.
				allowing(facade).listaCodigosSolicitacoesMovimentadas(with(any(Pedido.class)));
				will(returnValue(Collections.EMPTY_LIST));

				allowing(facade).buscaCupomFiscalVinculaAoPedido(with(any(DoctoPedidoDevolucao.class)));
				will(returnValue(new CupomFiscal()));
			}
		});

		bean.filtrar();
	};

	@Test
	public void testExecutaConfirmacao() {
		// The order code 13873 becomes "13873", the string that the credit check below must
		// receive to match.
		String codigo = String.valueOf(pedidoNota.getCodigoPedido());

		mockery.checking(new Expectations() {

			{
				allowing(facade).deveRedirecionarParaCancelamentoNota(pedidoNota);
				will(returnValue(true));

				allowing(facade).deveRequisitarMotivo(bean.getNotas());
				will(returnValue(true));

				allowing(validation).validaCancelamentoNotaCaixaGerado(notas);
				will(returnValue(true));

				// Returning false reports that no credit from this order was used for the note's
				// customer and branch.
				allowing(creditoBO).validaSeExisteCreditoUtilizado(codigo, notaSaida.getPessoa(), notaSaida.getFilial());
				will(returnValue(false));

				allowing(pedidoBO).isVerificaParamCancPdv();
				will(returnValue(false));

				allowing(acessoService).getFilial();
				will(returnValue(filialCorrente));

				// Any attribute name and value may be stored on the request during confirmation.
				allowing(request).setAttribute(with(any(String.class)), with(any(Object.class)));

				allowing(facade).buscaCupomFiscalVinculaAoPedido(pedidoNota);
				// A null coupon means the order has no linked fiscal coupon.
				will(returnValue(null));

				allowing(rentabilidadeService).deletaRentabilidadeItemPedido(pedidoNota);
			}
		});

		// The reason must be set before confirmar, because deveRequisitarMotivo answers true for
		// the bean's notes.
		bean.setMotivoCancelamento("Teste cancelamento notas");

		bean.confirmar();
	};
}
