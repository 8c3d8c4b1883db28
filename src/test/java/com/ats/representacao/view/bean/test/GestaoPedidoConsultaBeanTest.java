/*
 * Exercises GestaoPedidoConsultaBeanImpl against jMock mocks. setUp wires the bean with mocked
 * facades, a mocked message service and a mocked access service, plus a real filter. It also stubs
 * the order lookup to return one prepared PedidoRepresentacao. Each test builds a two-level
 * MestreDetalhe tree, an order row holding item rows, passes it to one bean method and then checks
 * the item fields. tearDown clears the faces mocks and verifies the mockery.
 */
package com.ats.representacao.view.bean.test;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.representacao.model.facade.PedidoRepresentacaoCadastroFacade;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.representacao.view.bean.impl.GestaoPedidoConsultaBeanImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GestaoPedidoConsultaBeanTest extends TestCase {
    
    private static final Logger logger = LoggerFactory.getLogger(GestaoPedidoConsultaBeanTest.class);

    private Mockery mockery;
    
    private FacesMockUtil.FacesContextMock facesContext;
    private FacesMockUtil.ExternalContextMock externalContext;
    
    /**
     * The bean under test; its generic arguments match the tree the tests build, a PedidoMestreAux
     * root whose details are item MestreDetalhe nodes.
     */
    private GestaoPedidoConsultaBeanImpl<GestaoPedidoFilter, PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> bean;
    
    private PedidoRepresentacaoCadastroFacade<PedidoRepresentacao> facade;
    /**
     * Order returned by the mocked lookup for id 45; testSalvar reads its item afterwards to see
     * what the bean wrote into it.
     */
    private PedidoRepresentacao pojo;
    
    /**
     * Root of the tree each test builds; the tests shadow it with a local PedidoMestreAux of the
     * same name, so the field is reached through this.mestre.
     */
    private MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> mestre;
    
    private MessageService msgService;
    
    private PesquisaPaginavelFacade<MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>>, GestaoPedidoFilter> fachada;
    private GestaoPedidoFilter filtro;
    
    private Date data;
    
    private AcessoService<Permissao> acessoService;
    
    @Before
    public void setUp() {
        mockery = new Mockery();
        facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
        externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
        // Installs FacesMockUtil's expectations that tie the mocked faces context to the mocked
        // external context.
        mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));
        
        facade = mockery.mock(PedidoRepresentacaoCadastroFacade.class);
        msgService = mockery.mock(MessageService.class);
        fachada = mockery.mock(PesquisaPaginavelFacade.class);
        
        filtro = new GestaoPedidoFilter();
        // The filter gets its period from PeriodoUtil.mes() and is the same instance the stubbed
        // listaDados expects, so calls made with it match the stub.
        filtro.setPeriodo(PeriodoUtil.mes());
        
        acessoService = mockery.mock(AcessoService.class);
        
        bean = new GestaoPedidoConsultaBeanImpl<>();
        bean.setFacade(facade);
        bean.setMsgService(msgService);
        bean.setFachada(fachada);
        bean.setFiltro(filtro);
        bean.setAcessoService(acessoService);
        
        // Stored order with id 45, the id testSalvar's row uses; its single item has id 2 and
        // margin 780, so a saved value of 800 shows the bean overwrote it.
        pojo = new PedidoRepresentacao();
        pojo.setValorTotalMargemComissao(new BigDecimal(780));
        pojo.setId(new Long(45));
        
        ItemPedidoRepresentacao item = new ItemPedidoRepresentacao();
        item.setId(new Long(2));
        item.setValorMargemComissao(new BigDecimal(780));
        pojo.setItens(new ArrayList<ItemPedidoRepresentacao>());
        pojo.getItens().add(item);
        
        // Every stub uses allowing, so each may be called any number of times, including never,
        // without failing tearDown's verification.
        mockery.checking(new Expectations() {
            {
                allowing(facade).buscaPeloId(new Long(45));
                will(returnValue(pojo));
                allowing(facade).altera(pojo);
                
                allowing(fachada).listaDados(filtro);
                // listaDados returns an empty paginated result, so any search the bean runs yields
                // no rows.
                will(returnValue(PaginatorUtil.paginate(new ArrayList<MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>>>())));
                
                allowing(acessoService).getIdUsuario();
                will(returnValue(1L));
                // getIdUsuario yields 1, and the filter-saving check for user 1 answers false.
                allowing(acessoService).getDeveSalvarFiltroUsuario(1L);
                will(returnValue(false));
            }
        });
    }
    
    @After
    public void tearDown() {
        // Faces cleanup runs before verification, so the shared mock state is cleared even when
        // assertIsSatisfied throws.
        FacesMockUtil.cleanup();
        mockery.assertIsSatisfied();
    }
    
    @Test
    public void testAlterouDataAutorizacao() {
        mestre = new MestreDetalhe<>();
        
        PedidoMestreAux mestre = new PedidoMestreAux(); 
        PedidoItemComponenteAux item = new PedidoItemComponenteAux();
        MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux> detalhe = new MestreDetalhe<>();
        data = new Date();
        
        item.setEntregueDia(data);
        
        detalhe.setMestre(item);
        detalhe.setExpandido(false);
        detalhe.setDetalhes(null);
        
        this.mestre.setMestre(mestre);
        this.mestre.setExpandido(true);
        this.mestre.setDetalhes(new ArrayList<MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>>());
        this.mestre.getDetalhes().add(detalhe);
        
        bean.alterouDataAutorizacao(this.mestre);
        
        // The detail's mestre is the same item object built above, so these assertions read that
        // item after the bean has processed the tree.
        MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux> detalheMestre = this.mestre.getDetalhes().iterator().next();
        
        assertEquals(data, detalheMestre.getMestre().getEntregueDia());
        
        // Second pass: a null date going in is expected to still be null after the call.
        item.setEntregueDia(null);
        bean.alterouDataAutorizacao(this.mestre);
        assertEquals(null, detalheMestre.getMestre().getEntregueDia());
    }
    
    @Test
    public void testSalvar() {
    	mestre = new MestreDetalhe<>();
        
        PedidoMestreAux mestre = new PedidoMestreAux();
        mestre.setId(new Long(45));
        // The row is flagged for change and given currency id 1; its id 45 is the one buscaPeloId
        // is stubbed for, so saving it loads the prepared pojo.
        mestre.setAlterar(true);
        mestre.setMoeda(new Moeda());
        mestre.getMoeda().setId(new Long(1));
        
        PedidoItemComponenteAux item = new PedidoItemComponenteAux();
        MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux> detalhe = new MestreDetalhe<>();
        Date dataEntregue = new Date();
        
        item.setId(new Long(2));
        item.setEntregueDia(dataEntregue);
        // An informed margin of 800 differs from the stored 780, so the assertion below can tell
        // whether the bean copied it onto item id 2.
        item.setTotalMargemComissaoInf(new BigDecimal(800));
        
        detalhe.setMestre(item);
        detalhe.setExpandido(false);
        detalhe.setDetalhes(null);
        
        this.mestre.setMestre(mestre);
        this.mestre.setExpandido(true);
        this.mestre.setDetalhes(new ArrayList<MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>>());
        this.mestre.getDetalhes().add(detalhe);
        
        // salvar takes no argument, so the tree is installed as the bean's query data instead.
        bean.setDadosConsulta(CollectionUtil.listOf(this.mestre));
        
        mockery.checking(new Expectations() {
            {   
                // Any info message the bean sends while saving is accepted.
                allowing(msgService).info(with(any(String.class)));
            }
        });
        bean.salvar();
        
        // The stubbed lookup always returns the same pojo, so its item shows what salvar wrote.
        ItemPedidoRepresentacao itemSalvo = pojo.getItens().iterator().next();
        assertEquals(dataEntregue, itemSalvo.getEntregueDia());
        assertEquals(new BigDecimal(800), itemSalvo.getValorMargemComissao());
    }
    
    public void testCheckBoxAutorizaPai() {
        mestre = new MestreDetalhe<>();
        
        PedidoMestreAux mestre = new PedidoMestreAux();
        // Only the parent carries the authorization flag. The test expects checkBoxAutorizaPai to
        // push the parent's value to each child, first true and then false.
        mestre.setAutorizaFaturamento(true);
        
        PedidoItemComponenteAux item = new PedidoItemComponenteAux();
        MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux> detalhe = new MestreDetalhe<>();
        
        detalhe.setMestre(item);
        detalhe.setExpandido(false);
        detalhe.setDetalhes(null);
        
        this.mestre.setMestre(mestre);
        this.mestre.setExpandido(true);
        this.mestre.setDetalhes(CollectionUtil.listOf(detalhe));
        
        bean.checkBoxAutorizaPai(this.mestre);
        
        MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux> detalheMestre = this.mestre.getDetalhes().iterator().next();
        
        assertTrue(detalheMestre.getMestre().getAutorizaFaturamento());
        
        mestre.setAutorizaFaturamento(false);
        bean.checkBoxAutorizaPai(this.mestre);
        assertFalse(detalheMestre.getMestre().getAutorizaFaturamento());
    }
}
