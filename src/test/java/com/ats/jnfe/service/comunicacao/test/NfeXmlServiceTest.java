/*
 * Builds NF-e XML documents (batch submission, receipt query, cancellation, number voiding, status
 * query and event registration) through NfeXmlServiceImpl and validates each one against the NF-e
 * schemas. setUp wires real adapter instances into the service and injects jMock mocks for
 * configuration and persistence lookups. NfeComunicacaoTestData supplies the branch, customer and
 * NF-e used in the tests. Before validation, documents that need a signature receive a copy of a
 * sample Signature element. The batch test also checks payment entries, the presence of <fat> and
 * the format of duplicate numbers.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.talteno.base.MeioPagamento;
import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.documentofiscal.model.decorator.ItemNotaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.enumeration.OrientacaoPagina;
import com.ats.framework.util.map.MapUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.InfEvento;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeSerie;
import com.ats.jnfe.pojo.auxiliar.NFeAdaptador;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.service.adapter.pl006.ConsReciNFeAdaptadorImpl;
import com.ats.jnfe.service.adapter.pl006.ConsSitNFeAdapterImpl;
import com.ats.jnfe.service.adapter.pl006.EnvEventoAdaptadorImpl;
import com.ats.jnfe.service.adapter.pl006.EnviNFeAdaptadorImpl;
import com.ats.jnfe.service.adapter.pl006.InutNFeAdaptadorImpl;
import com.ats.jnfe.service.adapter.pl006.JNFeAdaptadorImpl;
import com.ats.jnfe.service.adapter.pl006.JNFeDetalheAdaptador;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;
import com.ats.jnfe.service.comunicacao.ParametroSchema;
import com.ats.jnfe.service.comunicacao.impl.NfeXmlSchemaServiceImpl;
import com.ats.jnfe.service.comunicacao.impl.NfeXmlServiceImpl;
import com.ats.jnfe.service.comunicacao.test.util.NfeComunicacaoTestData;
import com.google.common.base.Function;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NfeXmlServiceTest {

    private static final Logger logger = LoggerFactory.getLogger(NfeXmlServiceTest.class);

    private Mockery mockery;

    private NfeXmlServiceImpl nfeXmlService;

    private EnviNFeAdaptadorImpl enviNFeAdaptador;

    private ConsReciNFeAdaptadorImpl consReciNFeAdaptador;

    private EnvEventoAdaptadorImpl envEventoAdaptador;

    private InutNFeAdaptadorImpl inutNFeAdaptador;

    private ConsSitNFeAdapterImpl consSitNFeAdapter;

    private NfeXmlSchemaService nfeXmlSchemaService;

    private DocumentBuilderFactory documentBuilderFactory;

    private JNFeAdaptadorImpl nfeAdaptador;

    private JNFeDetalheAdaptador nfeDetalheAdaptador;

    private ParametroNFe parametroNFe;

    private SistemaConfigurationService sistemaConfigurationService;

    private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;

    private SpedConfiguracaoService spedConfiguracaoService;

    private ParametroSpedLivrosFiscais parametroSpedLivrosFiscais;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    private PessoaBO<Pessoa> pessoaBO;

    private CidadeBO<Cidade> cidadeBO;

    private EstadoBO<Estado> estadoBO;

    private NfeComunicacaoTestData dados;

    private FilialBO<Filial> filialBO;

    /**
     * The order matters: the mocks are created, injected and given their expectations before
     * afterPropertiesSet runs, because jMock rejects any call it was not told to expect.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        mockery = new Mockery();

        nfeXmlService = new NfeXmlServiceImpl();
        enviNFeAdaptador = new EnviNFeAdaptadorImpl();
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        nfeAdaptador = new JNFeAdaptadorImpl();
        nfeDetalheAdaptador = new JNFeDetalheAdaptador();
        consReciNFeAdaptador = new ConsReciNFeAdaptadorImpl();
        envEventoAdaptador = new EnvEventoAdaptadorImpl();
        inutNFeAdaptador = new InutNFeAdaptadorImpl();
        consSitNFeAdapter = new ConsSitNFeAdapterImpl();
        nfeXmlSchemaService = new NfeXmlSchemaServiceImpl();

        parametroNFe = mockery.mock(ParametroNFe.class);
        sistemaConfigurationService = mockery.mock(SistemaConfigurationService.class);
        cupomFiscalEletronicoBO = mockery.mock(CupomFiscalEletronicoBO.class);

        spedConfiguracaoService = mockery.mock(SpedConfiguracaoService.class);
        parametroSpedLivrosFiscais = new ParametroSpedLivrosFiscais();
        parametroSpedLivrosFiscais.setContador(new ParametroContadorSped());

        decoratorFactory = mockery.mock(DecoratorFactory.class);

        pessoaBO = mockery.mock(PessoaBO.class);
        cidadeBO = mockery.mock(CidadeBO.class);
        estadoBO = mockery.mock(EstadoBO.class);
        filialBO = mockery.mock(FilialBO.class);

        enviNFeAdaptador.setDocumentBuilder(documentBuilderFactory);
        // One factory instance is shared by three adapters, so these settings apply to that shared
        // object rather than to a copy.
        documentBuilderFactory.setValidating(true);
        documentBuilderFactory.setNamespaceAware(true);
        nfeAdaptador.setNFeDetalheAdaptador(nfeDetalheAdaptador);
        nfeAdaptador.setDocumentBuilder(documentBuilderFactory);
        nfeAdaptador.setParametroNFe(parametroNFe);
        nfeAdaptador.setSistemaConfigurationService(sistemaConfigurationService);
        nfeAdaptador.setCupomFiscalEletronicoBO(cupomFiscalEletronicoBO);
        nfeAdaptador.setSpedConfiguracaoService(spedConfiguracaoService);
        nfeAdaptador.setFilialBO(filialBO);
        nfeDetalheAdaptador.setParametroNFe(parametroNFe);

        inutNFeAdaptador.setDocumentBuilder(documentBuilderFactory);

        nfeXmlService.setEnviNFeAdaptador(enviNFeAdaptador);
        // The adapter is assigned through the NFeAdaptador type that the service setter expects.
        nfeXmlService.setNfeAdaptador((NFeAdaptador) nfeAdaptador);
        nfeXmlService.setConsReciNFeAdaptador(consReciNFeAdaptador);
        nfeXmlService.setEnvEventoAdaptador(envEventoAdaptador);
        nfeXmlService.setInutNFeAdaptador(inutNFeAdaptador);
        nfeXmlService.setConSitNFeAdapter(consSitNFeAdapter);

        dados = new NfeComunicacaoTestData();
        dados.setDecoratorFactory(decoratorFactory);

        // These exact instances are used as the arguments in the expectations below, so calls made
        // with any other branch or customer would not match.
        final Filial filial = dados.getFilial();
        final Cliente cliente = dados.getCliente();

        // Every expectation uses allowing, which permits zero or more calls, so tearDown only
        // fails on calls that none of these cover.
        mockery.checking(new Expectations() {
            {
                allowing(parametroNFe).getOrientacaoPagina(filial);
                will(returnValue(OrientacaoPagina.RETRATO));

                allowing(parametroNFe).getAmbienteNFe(filial);
                will(returnValue(AmbienteNFe.HOMOLOGACAO));

                allowing(parametroNFe).getimpressaoDANFE(filial);
                will(returnValue(impressaoDANFE.REFERENCIA_COMUM));

                allowing(parametroNFe).getInforPedidoClie(filial);
                will(returnValue(SimNaoPerguntar.NAO));

                allowing(sistemaConfigurationService).getNumeroVersao();
                // The mocked system version string is returned to whatever part of the NF-e
                // builder asks for it.
                will(returnValue("9.99tu"));

                allowing(spedConfiguracaoService).carrega(filial);
                will(returnValue(parametroSpedLivrosFiscais));

                allowing(pessoaBO).busca(with(any(Pessoa.class)));
                will(MockUtil.<Pessoa> echo());

                allowing(pessoaBO).isConsumidorFinal(cliente);
                will(returnValue(true));

                allowing(filialBO).obrigaDadosContador(filial);
                will(returnValue(false));

                // With no electronic receipts for the orders, the NF-e is built without
                // referencing any coupon.
                allowing(cupomFiscalEletronicoBO).listaCuponsCodigoPedido(with(any(Collection.class)),
                        with(filial));
                will(returnValue(Collections.<CupomFiscalEletronico> emptyList()));

                // Decoration is answered by a function. Pessoa gets a PessoaDecorator backed by
                // the mocked BOs, ItemNota gets an ItemNotaDecorator wrapping it, and any other
                // type throws. That makes the test fail if the code decorates something this setup
                // does not expect.
                allowing(decoratorFactory).decora(with(any(Object.class)));
                will(MockUtil.executeFunction("Cria decorator genérico", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Object obj = inv.getParameter(0);
                        if (obj instanceof Pessoa) {
                            return new PessoaDecorator((Pessoa) obj, pessoaBO, cidadeBO, estadoBO);
                        } else if (obj instanceof ItemNota) {
                            ItemNotaDecorator<ItemNota> decorator = new ItemNotaDecorator<ItemNota>();
                            decorator.setTarget((ItemNota) inv.getParameter(0));
                            return decorator;
                        } else {
                            throw new InvalidParameterException("Não se sabe o que fazer com a classe "
                                    + obj.getClass().getName());
                        }
                    }
                }));
            }
        });

        // The detail adapter is initialized before the main adapter, which holds a reference to
        // it.
        nfeDetalheAdaptador.afterPropertiesSet();
        nfeAdaptador.afterPropertiesSet();
    }

    @After
    public void tearDown() throws Exception {
        // This reports any invocation that did not match an expectation during the test.
        mockery.assertIsSatisfied();
    }

    @Test
    public void testCriaNfe() {
        // The test data must hand the NF-e the same decorator factory, or the decorations done
        // during XML generation would have no factory to use.
        NFe nfe = dados.criaNFe();
        Assert.assertNotNull(((JNFe) nfe).getDecoratorFactory());
    }

    @Test
    public void testMontaLote() {
        // A single NF-e is sent as issued by the taxpayer's application in the homologation
        // environment.
        EnvNFe lote = nfeXmlService.montaLote(CollectionUtil.listOf(dados.criaNFe()), ProcEmi.APLICATIVO_CONTRIB,
                TpAmb.HOMOLOGACAO);
        Assert.assertNotNull(lote);
    }

    @Test
    public void testMontaXmlLoteNormal() {
        List<NFe> lista = CollectionUtil.listOf(dados.criaNFe());
        EnvNFe lote = nfeXmlService.montaLote(lista, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);

        // The same list and batch are passed to montaXmlLote, so the XML is built from the NF-e
        // objects that montaLote just packed.
        Document doc = nfeXmlService.montaXmlLote(lista, lote);
        // Signatures are added to each NFe element before validation, since the schema check runs
        // on the document after this step.
        mockAssinatura(doc, "NFe");
        assertXmlGerado("Envio de Lote", doc);

        // OUTROS appears three times, with 199.01, 199.02 and 199.03. Each is checked on its own
        // against all detPag entries whose tPag is the code for OUTROS, so the test passes only if
        // all three values are present.
        assertValoresFormasPagamento(doc,
                new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.DINHEIRO, 101D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.CHEQUE, 102D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.OUTROS, 199.01D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.CREDITO_LOJA, 105D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.OUTROS, 199.02D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.OUTROS, 199.03D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.BOLETO_BANCARIO, 115.01D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.CARTAO_CREDITO, 103.01D), new ChaveValorImpl<MeioPagamento, Double>(MeioPagamento.CARTAO_DEBITO, 104.01D));

        Assert.assertNotNull("A tag <fat> não está presente.",
                XMLUtil.primeiraTag(doc.getDocumentElement(), "fat"));

        // Each nDup must be exactly three digits: "001" passes, while "1" or "0001" fail the test.
        for (Node dup : XMLUtil.iterable(doc.getElementsByTagName("dup"))) {
            String nDup = XMLUtil.textoPrimeiraTag((Element) dup, "nDup");
            if (!nDup.matches("^\\d{3}$")) {
                Assert.fail(MessageFormat.format("nDup \"{0}\" não está de acordo com a regra da NT 1.6.", nDup));
            }
        }
    }

    /**
     * An item whose PIS and COFINS are charged per unit (CST 03) goes in their Qtde groups, with the
     * item's quantity and the tax of each unit, and the lot passes the schema.
     */
    @Test
    public void testMontaXmlLotePisCofinsPorQuantidade() {
        JNFe nfe = (JNFe) dados.criaNFe();
        for (ItemNota item : ((DocumentoSaida) nfe.getTarget()).getItens()) {
            item.getPis().setCst("03");
            item.getCofins().setCst("03");
        }
        List<NFe> lista = CollectionUtil.listOf((NFe) nfe);
        Document doc = nfeXmlService.montaXmlLote(lista, nfeXmlService.montaLote(lista, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO));
        mockAssinatura(doc, "NFe");
        assertXmlGerado("Envio de Lote", doc);
        Element pis = (Element) doc.getElementsByTagName("PISQtde").item(0);
        Assert.assertEquals("20.0000", XMLUtil.textoPrimeiraTag(pis, "qBCProd"));
        Assert.assertEquals("0.5000", XMLUtil.textoPrimeiraTag(pis, "vAliqProd"));
        Assert.assertEquals("10.00", XMLUtil.textoPrimeiraTag(pis, "vPIS"));
    }

    @Test
    public void testMontaXmlRetRecepcao() {
        // A receipt query needs only the environment and the receipt number.
        EnvNFe env = new EnvNFe();
        env.setTpAmb(TpAmb.HOMOLOGACAO);
        env.setNRec("310000015010696");

        Document doc = nfeXmlService.montaXmlRetRecepcao(env);
        assertXmlGerado("RetRecepcao", doc);
    }

    @Test
    public void testMontaXmlCancelamento() {
        ProtNFe prot = new ProtNFe();
        prot.setChNFe("31110701339695000101550010000000011000500001");
        prot.setTpAmb(TpAmb.HOMOLOGACAO);
        prot.setNProt("123456789012345");
        // Only the CNPJ and UF are set on the branch. The nested Endereco, Cidade and Estado are
        // created empty so that the UF can be reached and set.
        Filial filial = new Filial();
        Juridica jur = new Juridica();
        jur.setCnpj("01339695000101");
        filial.setTipoPessoa(jur);
        filial.setEndereco(new Endereco());
        filial.getEndereco().setCidade(new Cidade());
        filial.getEndereco().getCidade().setEstado(new Estado());
        filial.getEndereco().getCidade().getEstado().setUf("MG");
        prot.setEmitente(new Emitente(filial));

        Document doc = nfeXmlService.montaXmlCancelamento(prot, "Teste de cancelamento.", 1, new Date());
        mockAssinatura(doc, "evento");

        assertXmlGerado("Cancelamento", doc);
    }

    @Test
    public void testMontaXmlInutilizacao() {
        // The series is built for the test data's issuer with series "1".
        NFeSerie serie = new JNFeSerie(dados.getEmitente(), "1");

        Document doc = nfeXmlService.montaXmlInutilizacao(serie, TpAmb.HOMOLOGACAO, 11, 50, 100,
                "Teste de inutilização.");
        // The signature goes inside the inutNFe element.
        mockAssinatura(doc, "inutNFe");

        assertXmlGerado("Inutilização", doc);
    }

    @Test
    public void testMontaXmlConsulta() {
        // The test-data NF-e is reused, and only the environment and access key are overwritten
        // for the status query.
        NFe nFe = dados.criaNFe();
        ((JNFe) nFe).setTpAmb(TpAmb.HOMOLOGACAO);
        ((JNFe) nFe).setChNFe("31000212345678909999550011234567890000001339");

        Document doc = nfeXmlService.montaXmlConsulta(nFe);

        assertXmlGerado("Consulta", doc);
    }

    @Test
    public void testMontaXmlEvento() throws ParseException {
        EnvEvento envEvento = new EnvEvento();
        envEvento.setIdLote(12099L);
        // A LinkedHashSet keeps the events in insertion order when the batch is serialized.
        envEvento.setEventos(new LinkedHashSet<InfEvento>());

        InfEvento infEvento = new InfEvento();
        infEvento.setCOrgao("31");
        infEvento.setTpAmb('2');
        infEvento.setCnpj("01339695000101");
        infEvento.setChNFe("31130401339695000101550010095557011204533147");
        // The pattern has no time zone, so the date is read in the JVM's default zone.
        infEvento.setDhEvento(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2013-04-04T11:53:55"));
        infEvento.setTpEvento("110111");
        infEvento.setNSeqEvento(1);
        infEvento.setVerEvento("1.00");
        infEvento.setDescEvento("Cancelamento");
        infEvento.setNProt("131130033458195");
        infEvento.setXJust("TESTE HOMOLOGACAO NF EVENTO");

        envEvento.getEventos().add(infEvento);

        Document doc = nfeXmlService.montaXmlEvento(envEvento);
        mockAssinatura(doc, "evento");

        assertXmlGerado("Registro de Evento", doc);
    }

    // Anexa uma assinatura de exemplo a cada tag indicada, para que o XML passe na validação do schema
    private void mockAssinatura(Document doc, String... nomesTags) {
        // The path is absolute on the classpath, unlike the relative resource paths used
        // elsewhere. Only the first Signature element of that file is used.
        Document docSign = XMLUtil.toDocument(getClass().getResourceAsStream(
                "/com/ats/nfe/service/test/resource/nfeAsssinada.xml"));
        Node sig = docSign.getElementsByTagName("Signature").item(0);
        for (String nomeTag : nomesTags) {
            for (Node pontoInsercao : XMLUtil.iterable(doc.getElementsByTagName(nomeTag))) {
                // importNode with deep=true makes a fresh copy owned by doc for each insertion
                // point. A node from another document cannot be appended directly, and reusing one
                // copy would only move it between tags.
                pontoInsercao.appendChild(doc.importNode(sig, true));
            }
        }
    }

    private void assertXmlGerado(String nome, Document doc) {
        Assert.assertNotNull(doc);
        String xmlString = XMLUtil.toString(doc);
        logger.debug("XML de {}: {}", nome, xmlString);
        // The validation result is not used, so the check is whatever parseValidando raises for a
        // document that breaks the default schema parameters.
        nfeXmlSchemaService.parseValidando(xmlString, ParametroSchema.padrao());
    }

    @SafeVarargs
    private final void assertValoresFormasPagamento(Document doc, ChaveValorImpl<MeioPagamento, Double>... valores) {
        NodeList detPags = doc.getElementsByTagName("detPag");
        // The detPag nodes are grouped by the text of their tPag, so each payment code maps to
        // every entry that carries it.
        Map<String, Collection<Node>> detPagsPorMeio = MapUtil.classifica(XMLUtil.iterable(detPags), new Function<Node, String>() {
            @Override
            public String apply(Node detPag) {
                return XMLUtil.textoPrimeiraTag((Element) detPag, "tPag");
            }
        });
        List<ChaveValor<MeioPagamento, Double>> naoEncontrados = new ArrayList<ChaveValor<MeioPagamento, Double>>();
        for (ChaveValor<MeioPagamento, Double> valor : valores) {
            Collection<Node> dets = detPagsPorMeio.get(valor.getChave().getCodigo());
            if (!NullUtil.isEmpty(dets)) {
                boolean encontrado = false;
                // The expected amount is formatted by BigDecimalUtil.currency and compared as a
                // string. The XML text must match that form exactly, not just numerically.
                String vPagEsperado = BigDecimalUtil.currency(valor.getValor()).toString();
                for (Node detPag : dets) {
                    String vPag = XMLUtil.textoPrimeiraTag((Element) detPag, "vPag");
                    // The |= keeps scanning the whole group, and one matching entry is enough.
                    encontrado |= vPagEsperado.equals(vPag);
                }
                if (!encontrado) {
                    naoEncontrados.add(valor);
                }
            } else {
                // A payment code with no detPag at all is reported as missing for every expected
                // value under it.
                naoEncontrados.add(valor);
            }
        }
        if (!naoEncontrados.isEmpty()) {
            // All missing pairs are reported together in a single failure.
            Assert.fail("Não foram encontradas estas formas de pagamento: " + naoEncontrados);
        }
    }
}
