/*
 * Serves a SOAP endpoint that lets an ECF client pull master data from the Java side: payment
 * conditions, sellers, financial agreements and card administrators with their plans. Each
 * sincroniza method turns the incoming XMLGregorianCalendar into a Date through converteData. A
 * null result means a full load, and any other date asks the matching BO only for the records
 * selected for that date. The entities are mapped one by one into transfer objects and packed into
 * an array wrapper, and an empty wrapper is returned when nothing is found. The methods share no
 * mutable state other than the static logger.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.vendor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF>
        implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    /**
     * Shared by every call; it records version dates that fail to convert and each entry into the
     * card administrator sync.
     */
    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

    // METODOS QUE BUSCAM DADOS PARA SINCRONIZACAO COM ECF:

    @Trace
    private DadosFilialJavaImportacaoECF carregaDadosFilial(Filial filial) {
        // A branch counts only when it exists and has an id. Otherwise a fresh empty DTO is
        // returned rather than null, so callers always get an object back.
        if (filial != null && filial.getId() != null) {
            DadosFilialJavaImportacaoECF dadosFilial = new DadosFilialJavaImportacaoECF();
            dadosFilial.setIdFilialJava(NullUtil.longNotNull(filial.getId()));
            // Booleans travel as text: "S" when the flag is true, otherwise "N".
            dadosFilial.setAtiva(NullUtil.booleanNotNull(filial.getAtivo()) ? "S" : "N");
            dadosFilial.setCodigo(NullUtil.stringNotNull(filial.getCodigo()));
            dadosFilial.setCodigoFilial(NullUtil.stringNotNull(filial.getCodigoFilial()));
            // Free-text fields go through StringUtil.limitaTamanho with the limit the ECF layout
            // uses for that field, here 60 for the name and 50 for the e-mail.
            dadosFilial.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()), 60));
            dadosFilial.setEmail(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getEmail()), 50));
            // Associated entities are read only when they carry an id, so an unsaved association
            // is treated like a missing one and produces an empty string.
            if (filial.getCnae() != null && filial.getCnae().getId() != null) {
                dadosFilial.setCnae(NullUtil.stringNotNull(filial.getCnae().getCodigoCnae()));
            } else {
                dadosFilial.setCnae("");
            }
            if (filial.getTelefone() != null && filial.getTelefone().getId() != null) {
                // DDI, DDD and number are joined with no separators; for example "55", "11" and
                // "12345678" give "551112345678".
                StringBuilder tel = new StringBuilder(NullUtil.stringNotNull(filial.getTelefone().getDdi())).append(NullUtil.stringNotNull(filial.getTelefone().getDdd())).append(NullUtil.stringNotNull(filial.getTelefone().getFone()));
                dadosFilial.setTelefone(tel.toString());
            } else {
                dadosFilial.setTelefone("");
            }
            // Any person type that is not Juridica is cast to Fisica and contributes only its CPF.
            // When the person type is null, CPF/CNPJ and the company-only fields are not set at
            // all.
            if (filial.getTipoPessoa() != null) {
                if (filial.getTipoPessoa() instanceof Juridica) {
                    Juridica juridica = (Juridica) filial.getTipoPessoa();
                    dadosFilial.setCpfCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                    dadosFilial.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
                    dadosFilial.setNomeFantasia(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getNomeFantasia()), 30));
                    dadosFilial.setInscricaoEstadual(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 14));
                } else {
                    Fisica fisica = (Fisica) filial.getTipoPessoa();
                    dadosFilial.setCpfCnpj(NullUtil.stringNotNull(fisica.getCpf()));
                }
            }
            // Only these three regimes are mapped, each to its enum constant name. Any other
            // value, or null, leaves regimeTributario unset on the DTO.
            if (filial.getRegimeTributario() != null) {
                RegimeTributario regTribut = filial.getRegimeTributario();
                if (regTribut.equals(RegimeTributario.LUCRO_REAL)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_REAL.name());
                } else if (regTribut.equals(RegimeTributario.SIMPLES_NACIONAL)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL.name());
                } else if (regTribut.equals(RegimeTributario.LUCRO_PRESUMIDO)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO.name());
                }
            }
            // Address fields are filled only for an address that has an id. City, UF and CEP each
            // need their own entity with an id, and are otherwise left at the DTO's defaults.
            if (filial.getEndereco() != null && filial.getEndereco().getId() != null) {
                Endereco end = filial.getEndereco();
                dadosFilial.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 50));
                dadosFilial.setNro(NullUtil.stringNotNull(end.getNumero()));
                dadosFilial.setComplemento(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getComplemento()), 60));
                dadosFilial.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
                if (end.getCidade() != null && end.getCidade().getId() != null) {
                    Cidade cidade = end.getCidade();
                    dadosFilial.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(cidade.getNome()), 30));
                    // The IBGE code is passed through integerNotNull before toString, so a missing
                    // code does not reach toString as null.
                    dadosFilial.setCodIBGE(NullUtil.integerNotNull(cidade.getCodigoIBGE()).toString());
                    if (cidade.getEstado() != null && cidade.getEstado().getId() != null) {
                        dadosFilial.setUf(NullUtil.stringNotNull(cidade.getEstado().getUf()));
                    }
                }
                if (end.getCep() != null && end.getCep().getId() != null) {
                    dadosFilial.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
                }
            }
            return dadosFilial;
        } else {
            return new DadosFilialJavaImportacaoECF();
        }
    }

    // BUSCA DADOS CONDICAO DE PAGAMENTO
    @Trace
    @Override
    public ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // A null version, whether absent or rejected by converteData, makes the method send every
        // payment condition. Any other date limits the result to what the BO selects for it.
        Date version = converteData(dataVersion);
        // The initial empty list is always replaced by one of the branches below, and
        // collectionNotNull keeps the emptiness check from seeing null.
        Collection<CondicaoPagamento> condPag = new ArrayList<CondicaoPagamento>();
        if (version == null) {
            condPag = NullUtil.collectionNotNull(this.getCondicaoPagamentoBO().buscaTodos());
        } else {
            condPag = NullUtil.collectionNotNull(this.getCondicaoPagamentoBO().getCondPagParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(condPag)) {
            ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();
            // The array is sized from the collection and filled in iteration order, so slot i
            // holds the i-th condition the BO returned.
            DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
            Integer i = 0;
            for (CondicaoPagamento cdPag : condPag) {
                itens[i] = carregaDadosCondPag(cdPag);
                i++;
            }
            arrayCondPag.setDadosCondPag(itens);
            return arrayCondPag;
        }
        // An empty wrapper rather than null tells the client there is nothing to sync.
        return new ArrayDadosCondPagJavaSincronizacaoECF();
    }

    /**
     * Turns the client's version stamp into a Date through DateUtil.getDateSemTimeZone and then
     * DateUtil.somenteData. If either call throws, the value is logged as a warning and null is
     * returned, which every sync method treats as a request for a full load.
     */
    private Date converteData(XMLGregorianCalendar dataVersion) {
        Date version = null;
        try {
            version = DateUtil.somenteData(DateUtil.getDateSemTimeZone(dataVersion));
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            version = null;
        }
        return version;
    }

    /**
     * Maps one payment condition to its ECF transfer object. The entity id becomes the condition
     * code, so cdPag must carry a non-null id.
     */
    private DadosCondPagJavaImportacaoECF carregaDadosCondPag(CondicaoPagamento cdPag) {
        DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();
        condPag.setCodCondPag(cdPag.getId().toString());
        // The entity version goes out as a date-and-time string built by
        // DateUtil.dataHoraMinutoSegundoParaString.
        condPag.setVersion(DateUtil.dataHoraMinutoSegundoParaString(cdPag.getVersion()));
        condPag.setDesc1Parc(cdPag.getDescricaoPrazo1());
        condPag.setDescCondPag(cdPag.getDescricao());
        condPag.setDiasCarencia(cdPag.getCarencia());
        condPag.setDiaVencimento(cdPag.getVencendoDia());
        // The ECF term field is always sent empty, and the instalment count, grace days and due
        // day carry the terms instead.
        condPag.setPrazoCondPag("");
        condPag.setQtdeParcelas(cdPag.getNumeroParcelas());
        return condPag;
    }

    // BUSCA DADOS VENDEDOR
    @Trace
    @Override
    public ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // Works like the payment condition sync: a null version loads every seller through
        // buscaTodos, and a valid date asks the BO for that date's sellers.
        Date version = converteData(dataVersion);
        Collection<Vendedor> vend = new ArrayList<Vendedor>();
        if (version == null) {
            vend = NullUtil.collectionNotNull(this.getVendedorBO().buscaTodos());
        } else {
            vend = NullUtil.collectionNotNull(this.getVendedorBO().getVendedoresParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(vend)) {
            ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();
            DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
            Integer i = 0;
            for (Vendedor vd : vend) {
                // Each seller is mapped by the same helper buscaDadosVendedor uses, so both
                // services send identical seller data.
                itens[i] = preencheDadosVendedor(vd);
                i++;
            }
            arrayVend.setDadosVend(itens);
            return arrayVend;
        }
        return new ArrayDadosVendedorJavaSincronizacaoECF();
    }

    // BUSCA DADOS VENDEDOR
    @Trace
    @Override
    public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(String codigoVendedor) throws ValidationException {
        // A blank or null code skips the lookup and returns this empty DTO, not an error.
        DadosVendedorJavaSincronizacaoECF dadosVendedor = new DadosVendedorJavaSincronizacaoECF();

        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoVendedor))) {
                Vendedor vendedor = this.getVendedorBO().buscaPeloCodigo(codigoVendedor);
                // A code with no matching seller is reported as a ValidationException whose
                // message includes the code that was given.
                if (PersistentUtil.isNull(vendedor)) {
                    throw new ValidationException(MessageFormat.format("Não foi encontrado um vendedor cadastrado com o código informado. Código informado: {0}", codigoVendedor));
                }
                dadosVendedor = preencheDadosVendedor(vendedor);
            }
            return dadosVendedor;
        } catch (Exception e) {
            // Every failure, including the not-found ValidationException thrown above, is wrapped
            // in a new ValidationException whose message comes from montaMensagem and whose cause
            // is the original exception.
            throw new ValidationException(montaMensagem(e), e);
        }
    }

    /**
     * The seller's id is sent twice: as text in codVend and as the numeric id. A seller without an
     * id therefore cannot be mapped.
     */
    private DadosVendedorJavaSincronizacaoECF preencheDadosVendedor(Vendedor vendedor) {
        DadosVendedorJavaSincronizacaoECF dadosVend = new DadosVendedorJavaSincronizacaoECF();
        dadosVend.setCodVend(vendedor.getId().toString());
        dadosVend.setNome(vendedor.getNome());
        dadosVend.setAtivo(NullUtil.booleanNotNull(vendedor.getAtivo()) ? "S" : "N");
        dadosVend.setVersion(DateUtil.dataHoraMinutoSegundoParaString(vendedor.getVersion()));
        dadosVend.setId(vendedor.getId());
        return dadosVend;
    }

	// BUSCA DADOS CONVENIO
    @Trace
    @Override
    public ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // The same full-load or by-date rule applies to financial agreements, and every item found
        // is sent.
        Date version = converteData(dataVersion);
        Collection<ConvenioFinanceiro> conv = new ArrayList<ConvenioFinanceiro>();
        if (version == null) {
            conv = NullUtil.collectionNotNull(this.getConvenioFinanceiroBO().buscaTodos());
        } else {
            conv = NullUtil.collectionNotNull(this.getConvenioFinanceiroBO().getConveniosParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(conv)) {
            ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
            DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
            Integer i = 0;
            for (ConvenioFinanceiro cv : conv) {
                DadosConvenioJavaImportacaoECF dadosConv = new DadosConvenioJavaImportacaoECF();
                dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
                // Unlike payment conditions and sellers, the version is passed as the raw entity
                // value rather than formatted as a string.
                dadosConv.setVersion(cv.getVersion());
                dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
                dadosConv.setTipo("2"); // 1 = adm cartao, 2 = convenio
                dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
                dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");
                // Every agreement is cast to Juridica for its CNPJ, so an agreement whose person
                // type is not a legal entity cannot be sent.
                Juridica juridica = (Juridica) cv.getTipoPessoa();
                dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));
                itens[i] = dadosConv;
                i++;
            }
            arrayConv.setDadosConv(itens);
            return arrayConv;
        }
        return new ArrayDadosConvenioJavaSincronizacaoECF();
    }

    // BUSCA DADOS ADM CARTAO
    @Trace
    @Override
    public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // The log entry shows the raw requested date before conversion, or null when none was
        // sent.
        logger.info("Entrando em sincronizaDadosAdmCartaoJava(" + ((dataVersion == null) ? null : dataVersion.toGregorianCalendar().getTime()) + ")");
        Date version = converteData(dataVersion);
        Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
        if (version == null) {
            // With no version, null is passed to the same BO method instead of calling buscaTodos,
            // so the BO decides what a full load of card administrators contains.
            cart = NullUtil.collectionNotNull(this.getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null));
        } else {
            cart = NullUtil.collectionNotNull(this.getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(cart)) {
            ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
            DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
            Integer i = 0;
            for (AdmCartaoFinanceira ct : cart) {
                // Only administrators of type CARTAO that have at least one financial plan are
                // sent. Others are skipped, and i advances only for the items that are kept.
                if (ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
                        && !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
                    DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
                    dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
                    dadosCart.setVersion(ct.getVersion());
                    dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()), 40));
                    dadosCart.setTipo("1"); // 1 = adm cartao, 2 = convenio
                    dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
                    dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
                    ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
                    // The plan array is sized from the entity's plan collection, and each plan
                    // fills the next slot through ind.
                    DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
                    ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
                    Integer ind = 0;
                    for (PlanoFinanceira pl : ct.getPlanosFinanceira()) {
                        DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
                        plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
                        plano.setNroParc(pl.getNumeroParcelas());
                        plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
                        // The plan name joins the already limited administrator name, the plan
                        // code and the instalment count, and the whole is limited to 40 again; for
                        // example "ABC", "P1" and 3 give "ABC P1 3x".
                        plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()  + " " + pl.getCodigoPlano() + " " + pl.getNumeroParcelas() + "x", 40));
                        ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
                        // Each plan lists its branches with only the branch code and id, not the
                        // full branch data that carregaDadosFilial builds.
                        DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
                        int x = 0;
                        for(Filial fil : pl.getFiliais()){
                        	DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
                        	filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
                            filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
                            dadosFiliais[x] = filial;
                            x++;
                        }
                        filiais.setFiliais(dadosFiliais);
                        plano.setDadosFiliais(filiais);
                        planos[ind] = plano;
                        ind++;
                    }
                    arrayPlan.setPlanos(planos);
                    dadosCart.setPlanosFinanc(arrayPlan);
                    // The CNPJ and person code are copied as they are, without the empty-string
                    // defaults the agreement sync applies.
                    Juridica juridica = (Juridica) ct.getTipoPessoa();
                    dadosCart.setCnpj(juridica.getCnpj());
                    dadosCart.setCodPessoa(ct.getCodigo());
                    itens[i] = dadosCart;
                    i++;
                }
            }
            // The wrapper gets the array as sized from the full collection of administrators that
            // were fetched.
            arrayCart.setDadosAdmCartao(itens);
            return arrayCart;
        }
        return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
    }


}
