package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.util.List;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    @Trace
    private DadosCFeDelphi carregaCFe(String dadosCFe) {
        XStream xs = new XStream(new DomDriver());

        xs.alias("cupom", DadosCFeDelphi.class);
        xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
        xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
        xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
        xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
        xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
        xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

        return (DadosCFeDelphi) xs.fromXML(dadosCFe);
    }

    @Trace
    private Long[] montaIds(String idsSincronizar) {
        XStream xs = new XStream(new DomDriver());

        xs.alias("id", Long.class);
        xs.alias("ids", List.class);

        List<Long> lista = (List<Long>) xs.fromXML(idsSincronizar);

        return lista.toArray(new Long[lista.size()]);
    }

    @Override
    @Trace
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaClassificacaoFiscalPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<ClassificacaoFiscal> classificacoes = getClassificacaoFiscalBO().buscaClassificacaoFiscalPeloIds(listaIds);

            if (!NullUtil.isEmpty(classificacoes)) {
                ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();

                DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
                Integer i = 0;

                for (ClassificacaoFiscal classFisc : classificacoes) {
                    itens[i] = carregaDadosClassificacaoFiscal(classFisc);
                    i++;
                }

                listaClassificaoes.setListaClassificacoesFiscais(itens);

                return listaClassificaoes;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de classificação fiscal por ids.", msg, e);
        }

        return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosCSTJavaSincronizacaoECF sincronizaCSTPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            ArrayDadosCSTJavaSincronizacaoECF arrayCST = new ArrayDadosCSTJavaSincronizacaoECF();

            List<CST> csts = getCstBO().buscaCSTPeloIds(listaIds);
            if (!NullUtil.isEmpty(csts)) {
                DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
                Integer i = 0;

                for (CST cst : csts) {
                    DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();

                    dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
                    dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
                    dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
                    dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
                    dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
                    dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());

                    dados[i] = dadosCST;
                    i++;
                }

                arrayCST.setListaDeCST(dados);

                return arrayCST;
            } else {
                return arrayCST;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de CST por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaCestPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            ArrayDadosCESTJavaSincronizacaoECF array = new ArrayDadosCESTJavaSincronizacaoECF();
            Long[] listaIds = montaIds(idsSincronizar);

            List<Cest> cests = getCestBO().buscaCESTPeloIds(listaIds);
            if (!NullUtil.isEmpty(cests)) {
                DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cests.size()];
                Integer i = 0;

                for (Cest c : cests) {
                    DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();

                    obj.setIdCEST(NullUtil.longNotNull(c.getId()));
                    obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
                    obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
                    obj.setDescricao(c.getDescricao());

                    dados[i] = obj;
                    i++;
                }

                array.setListaDeCEST(dados);

                return array;
            } else {
                return array;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de CEST por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaProdutoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

                List<Item> produtos = getItemBO().buscaItemPeloIds(listaIds);

                if (!NullUtil.isEmpty(produtos)) {
                    arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
                }

                return arrayProdutos;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de Produto por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosServicoJavaSincronizacaoECF sincronizaServicoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                List<Item> servicos = getItemBO().buscaItemPeloIds(listaIds);

                arrayServicos = criaArrayDadosServico(servicos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de serviços pelo ids.", msg, e);
        }

        return arrayServicos;
    }

    @Override
    @Trace
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaPromocaoPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
                List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(getTabelaPrecoBO().buscaTabelaPromocaoPeloIds(listaIds));

                array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));

                return array;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização das tabelas de promoção pelo ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaClientePelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

                Long[] listaIds = montaIds(idsSincronizar);

                List<Cliente> clientes = NullUtil.listNotNull(getClienteBO().buscaPessoaPeloIds(listaIds));

                if (!NullUtil.isEmpty(clientes)) {
                    DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;

                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }

                return arrayClientes;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes pelo ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosCondPagJavaSincronizacaoECF sincronizaCondPagPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<CondicaoPagamento> condPag = getCondicaoPagamentoBO().buscaCondicaoPagamentoPeloIds(listaIds);

            if (!NullUtil.isEmpty(condPag)) {
                ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();

                DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
                Integer i = 0;

                for (CondicaoPagamento cdPag : condPag) {
                    itens[i] = carregaDadosCondPag(cdPag);
                    i++;
                }

                arrayCondPag.setDadosCondPag(itens);

                return arrayCondPag;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de condição de pagamento pelo ids.", msg, e);
        }
        return new ArrayDadosCondPagJavaSincronizacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosVendedorJavaSincronizacaoECF sincronizaVendedorPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<Vendedor> vend = getVendedorBO().buscaPessoaPeloIds(listaIds);

            if (!NullUtil.isEmpty(vend)) {
                ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();

                DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
                Integer i = 0;

                for (Vendedor vd : vend) {
                    itens[i] = preencheDadosVendedor(vd);
                    i++;
                }

                arrayVend.setDadosVend(itens);

                return arrayVend;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de vendedor pelo ids.", msg, e);
        }
        return new ArrayDadosVendedorJavaSincronizacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosConvenioJavaSincronizacaoECF sincronizaConvenioPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<ConvenioFinanceiro> conv = getConvenioFinanceiroBO().buscaPessoaPeloIds(listaIds);

            if (!NullUtil.isEmpty(conv)) {
                ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
                DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
                Integer i = 0;

                for (ConvenioFinanceiro cv : conv) {
                    DadosConvenioJavaImportacaoECF dadosConv = new DadosConvenioJavaImportacaoECF();

                    dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
                    dadosConv.setVersion(cv.getVersion());
                    dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
                    dadosConv.setTipo("2");
                    dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
                    dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");

                    Juridica juridica = (Juridica) cv.getTipoPessoa();

                    dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                    dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));

                    itens[i] = dadosConv;
                    i++;
                }

                arrayConv.setDadosConv(itens);

                return arrayConv;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de conevenio pelo ids.", msg, e);
        }
        return new ArrayDadosConvenioJavaSincronizacaoECF();
    }
}
