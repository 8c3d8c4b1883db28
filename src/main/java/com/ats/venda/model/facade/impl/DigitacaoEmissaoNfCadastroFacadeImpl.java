/*
 * Exposes typed-in and emitted invoice records (DigitacaoEmissaoNF) to callers, delegating most
 * work to the main BO obtained from getBo() and cast to DigitacaoEmissaoNfBO. Return handling,
 * typed-note saving and coupon-note saving go to that BO. Listing entry documents for return uses
 * a separate DocumentoEntradaBO, and coupon lookup uses CupomFiscalBO restricted to the filial
 * reported by AcessoService. These collaborators are injected through setters, and each getter
 * throws ConfigurationException when its collaborator was never set, so a missing wiring surfaces
 * on first use rather than at startup.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.auxiliar.DadoCupomAux;
import com.ats.venda.model.pojo.filtro.NotaCupomFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class DigitacaoEmissaoNfCadastroFacadeImpl<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo>
        implements DigitacaoEmissaoNfCadastroFacade<Pojo> {

    private static final long serialVersionUID = 5270837225073661086L;

    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
    private PessoaBO<Pessoa> pessoaBO;
    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
    private AcessoService<Permissao> acessoService;

    @Override
    public Collection<String> listaDocsOrigensDevolucao(Pojo pojo){
        // The BO result passes through NullUtil.collectionNotNull before returning, unlike the
        // plain pass-through methods in this class.
        return NullUtil.collectionNotNull(getDigitacaoEmissaoNfBO().listaDocsOrigensDevolucao(pojo));
    }

    @Override
    public void gravaDevolucao(Pojo pojo, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
                               Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover, Set<EntradaDevolucaoDetalhe> detalhesNaoValidar){
        // The selection and the three sets are handed to the BO unchanged; filling the record from
        // the selection and persisting it both happen there.
        getDigitacaoEmissaoNfBO().preencheGravaDevolucao(pojo, selecao, mestresRemover, detalhesRemover, detalhesNaoValidar);
    }

    @Override
    public void gravaDigitacao(Pojo pojo){
        getDigitacaoEmissaoNfBO().gravaNotaDigitada(pojo);
    }

    @Override
    public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro){
        // Uses documentoEntradaBO instead of the main BO, so this call fails with
        // ConfigurationException when that BO is not injected.
        return getDocumentoEntradaBO().listaEntradasParaDevolucao(filtro);
    }

    @Override
    public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasDevolucaoExistente(Pojo pojo){
        List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> md = getDigitacaoEmissaoNfBO().montaMestreDetalheDevolucao(pojo);
        return NullUtil.listNotNull(md);
    }

    @Override
    public void validaPermissaoAlteracao(Pojo pojo){
        getDigitacaoEmissaoNfBO().validaPermissaoAlteracao(pojo);
    }

    @Override
    public void validaPermissaoAlteracaoDigitacaoNF(Pojo pojo){
        getDigitacaoEmissaoNfBO().validaPermissaoAlteracaoDigitacaoEmissaoNF(pojo);
    }

    @Override
    public Pessoa retornaPessoaDigitacao(Pojo pojo){
        // The person is reloaded through pessoaBO. For a record that is not new, a proxy result is
        // unwrapped into a concrete Pessoa; for a new record, any proxy is returned as is.
        Pessoa retorno = getPessoaBO().recarrega(pojo.getPessoa());
        if (!PersistentUtil.isNovo(pojo) && PersistentUtil.isProxy(retorno)){
            retorno = PersistentUtil.deproxy(retorno, Pessoa.class);
        }
        return retorno;
    }

    @Override
    protected Pojo preprocessaParaExibicao(Pojo pojo){
        // Base preprocessing runs first, then the items are initialised on the pojo returned by
        // super, so any replacement made by the base class is the one that gets items.
        pojo = super.preprocessaParaExibicao(pojo);
        getDoctoPedidoDevolucaoBO().inicializaItens(pojo);
        return pojo;
    }

    @Override
    public boolean possuiNota(Pojo pojo){
        return getDoctoPedidoDevolucaoBO().possuiNota(pojo);
    }

    @Override
    public Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo pojo) {
        return getDigitacaoEmissaoNfBO().listaMapNotasDevolucaoItensDevolvidos(pojo);
    }

    @Override
    public List<DadoCupomAux> listaCuponsNotaReferenciar(NotaCupomFilter filtro) {
        // Coupons are searched by code and period from the filter, always limited to the filial
        // currently given by the access service.
        List<CupomFiscal> cupons = getCupomFiscalBO().buscaCuponsParaNota(filtro.getCodigoCupom(), getAcessoService().getFilial(), filtro.getPeriodo());

        List<DadoCupomAux> dados = new ArrayList<DadoCupomAux>();

        // A null or empty search result yields a new empty list, so callers never receive null.
        if (NullUtil.isEmpty(cupons)) {
            return dados;
        }

        for (CupomFiscal cupom : cupons) {
            // Each coupon is wrapped with false as the first constructor argument; nothing else
            // from the coupon is copied here.
            dados.add(new DadoCupomAux(false, cupom));
        }

        return dados;
    }

    @Override
    public CupomFiscal inicializaDadosNotaCupom(CupomFiscal cupom) {
        // Returns whatever busca gives for the passed coupon, not the passed instance itself.
        return getCupomFiscalBO().busca(cupom);
    }

    @Override
    public void gravaNotaCupom(Pojo pojo) {
        getDigitacaoEmissaoNfBO().gravaNotaCupom(pojo);
    }

    @SuppressWarnings("unchecked")
    private DigitacaoEmissaoNfBO<Pojo> getDigitacaoEmissaoNfBO() {
        // Unchecked cast: it holds only if the configured BO is a DigitacaoEmissaoNfBO; otherwise,
        // every delegating method fails with ClassCastException when called.
        return (DigitacaoEmissaoNfBO<Pojo>) getBo();
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO(){
        if (documentoEntradaBO == null){
            throw new ConfigurationException("BO de documento de entrada não informado.");
        }
        return documentoEntradaBO;
    }

    /**
     * Injected by the container under the bean name documentoEntradaBO.
     */
    @Resource(name = "documentoEntradaBO")
    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null){
            throw new ConfigurationException("O BO de pessoa não foi configurado corretamente.");
        }
        return pessoaBO;
    }

    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
        if (cupomFiscalBO == null){
            throw new ConfigurationException("O BO de cupom fiscal não foi configurado corretamente.");
        }
        return cupomFiscalBO;
    }

    public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
        this.cupomFiscalBO = cupomFiscalBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null){
            throw new ConfigurationException("Service de acesso não foi configurado corretamente.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
