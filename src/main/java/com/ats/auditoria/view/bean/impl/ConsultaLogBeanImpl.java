/*
 * Backs a paged audit-log search screen. The inherited paging runs the query, and consultar turns
 * a chosen LinhaLog into a selected revision plus the revision before it. The two navigation
 * methods then step that pair backwards or forwards through the facade. Every view method reads
 * the shared pair revisaoSelecionada and revisaoAnterior, and after each step
 * completaRevisoesCompostas aligns their detail lists so the screen can show them side by side.
 * Template names and detail values come from unwrapped persistent objects, and parameter keys are
 * described through an injected descriptor that must be set before use.
 */
package com.ats.auditoria.view.bean.impl;

import com.ats.auditoria.facade.ConsultaLogFacade;
import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.auditoria.view.bean.ConsultoriaLogBean;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.impl.ConsultaPaginavelBeanImpl;
import com.sun.faces.config.ConfigurationException;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.ObjectNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsultaLogBeanImpl
    extends ConsultaPaginavelBeanImpl<ConsultaLogFilter, LinhaLog>
    implements ConsultoriaLogBean {

    private static final long        serialVersionUID = -9164951251753520328L;
    private static final Logger      logger           = LoggerFactory.getLogger ( ConsultaLogBeanImpl.class );
    /**
     * Injected through setDescritorParametros and read only through its getter, which fails when
     * it was never set.
     */
    private Descritor<String>        descritorParametros;
    /**
     * Log row chosen on the screen; consultar uses it as the starting point of the revision
     * lookup.
     */
    private LinhaLog                 pojoSelecionado;
    /**
     * Revision currently shown; with revisaoAnterior it forms the pair that every navigation
     * method shifts and the template methods read.
     */
    private DadoRevisao              revisaoSelecionada;
    /**
     * Revision just before revisaoSelecionada, or null when there is none or the selection was
     * cleared.
     */
    private DadoRevisao              revisaoAnterior;


    /**
     * Always reports false, whether or not consultar has run.
     */
    public boolean isTentouConsultar() {
        return false;
    }


    public LinhaLog getPojoSelecionado() {
        return pojoSelecionado;
    }


    public void setPojoSelecionado(LinhaLog pojoSelecionado) {
        this.pojoSelecionado = pojoSelecionado;
    }


    public DadoRevisao getRevisaoSelecionada() {
        return revisaoSelecionada;
    }


    public void setRevisaoSelecionada(DadoRevisao revisaoCorrente) {
        this.revisaoSelecionada = revisaoCorrente;
    }


    public DadoRevisao getRevisaoAnterior() {
        return revisaoAnterior;
    }


    public void setRevisaoAnterior(DadoRevisao revisaoAnterior) {
        this.revisaoAnterior = revisaoAnterior;
    }


    /**
     * The panel shows when at least one side of the pair is set, so a revision with no
     * predecessor, or a lone predecessor after stepping past the last revision, still appears.
     */
    public boolean isRevisaoVisivel() {
        if ( this.getRevisaoSelecionada ( ) == null && this.getRevisaoAnterior ( ) == null ) {
            return false;
        }
        return true;
    }


    /**
     * Devolve o path do template que será usado para visualizar as diferenças
     * do POJO.
     * 
     * @param pojo um {@link Persistent}
     * @return {@link String}, trecho do path de chamada do template
     */
    public String nomeTemplateLog(Object pojo) {
        // The argument is logged before unwrapping, so the debug line shows the object as
        // received.
        logger.debug ( "Entrando em nomeTemplateLog({})", this.descreve ( pojo ) );
        // Unwrapping first means the name comes from the unwrapped object; an object missing from
        // the audit table becomes null here.
        pojo = this.deproxy ( pojo );
        // Example: a value of class Produto yields "logProduto", while null or a missing object
        // yields "logVazio".
        return pojo == null ? "logVazio" : new StringBuilder ( ).append ( "log" ).append ( pojo.getClass ( ).getSimpleName ( ) ).toString ( );
    }


    /**
     * Devonve o valor de um detalhe para ser mostrado na tela (sem detalhes).
     * 
     * @param pojo um POJO
     * @return um objeto sem proxies
     */
    public Object valorDetalhe(Object pojo) {
        logger.debug ( "Entrando em valorDetalhe({})", this.descreve ( pojo ) );
        // Returns exactly what detalhesDetalhe returns; the two differ only in the debug message,
        // so the calling template decides how much to show.
        return this.deproxy ( pojo );
    }


    /**
     * Devonve o valor de um detalhe para ser mostrado na tela (com detalhes).
     * 
     * @param pojo um POJO
     * @return um objeto sem proxies
     */
    public Object detalhesDetalhe(Object pojo) {
        logger.debug ( "Entrando em detalhesDetalhe({})", this.descreve ( pojo ) );
        return this.deproxy ( pojo );
    }


    /**
     * Devolve o nome da classe do POJO.
     * 
     * @param pojo um {@link Persistent}
     * @return {@link String}, nome da classe
     */
    public String nomeClasse(Object pojo) {
        // A null class is passed on as a null name instead of failing.
        Class<?> classe = PersistentUtil.classe ( pojo );
        return classe == null ? null : classe.getName ( );
    }


    /**
     * @param pojo um {@link Persistent}
     * @return uma {@link String} descrevendo o POJO. 
     */
    private String descreve(Object pojo) {
        return PersistentUtil.toString ( pojo );
    }


    /**
     * @param pojo um {@link Persistent}
     * @return o objeto sem proxies, ou {@code null} se não for encontrado.
     */
    @SuppressWarnings ( "unchecked" )
    private <T extends Object> T deproxy(Object pojo) {
        try {
            pojo = PersistentUtil.deproxy ( pojo, Object.class );
        }
        catch (ObjectNotFoundException e) {
            // Inside the catch, pojo still holds the original argument because the assignment
            // never completed, so the warning describes the object that failed to load.
            logger.warn ( "O objeto \"{}\" não foi encontrado na tabela de auditoria.", this.descreve ( pojo ), e );
            // Turning the failure into null lets nomeTemplateLog fall back to the empty template
            // instead of breaking the page.
            pojo = null;
        }
        // The unchecked cast lets callers assign the result to any type; a mismatch shows up only
        // as a ClassCastException at the caller.
        return (T) pojo;
    }


    public String getNomeTemplateLog() {
        DadoRevisao revisao = this.getRevisaoSelecionada ( );
        // With no selected revision, the template name resolves to logVazio.
        return this.nomeTemplateLog ( revisao == null ? null : revisao.getValor ( ) );
    }


    /**
     * Pesquisa a tabela de auditoria e seleciona o registro informado pelo
     * usuário.
     * 
     * @return {@code null}
     */
    public String consultar() {
        try {
            // Both facade calls finish before either field is set, so if one throws, the previous
            // pair stays on screen and the error goes to the message service.
            DadoRevisao rev = this.getConsultaLogFacade ( ).busca ( this.getPojoSelecionado ( ) );
            DadoRevisao prev = this.getConsultaLogFacade ( ).revisaoAnterior ( rev );
            this.setRevisaoSelecionada ( rev );
            this.setRevisaoAnterior ( prev );
        }
        catch (Exception e) {
            this.getMsgService ( ).exception ( e );
        }
        // Returning null keeps JSF on the current view.
        return null;
    }


    /**
     * Limpa a seleção do registro.
     */
    public void limpaSelecao() {
        // Clearing both sides makes isRevisaoVisivel return false.
        this.setRevisaoSelecionada ( null );
        this.setRevisaoAnterior ( null );
    }


    /**
     * Seleciona o DadoRevisao anterior na tela.
     */
    public void selecionaRevisaoAnterior() {
        try {
            // With no predecessor there is nowhere to move back to, so the current pair is left
            // unchanged.
            if ( this.getRevisaoAnterior ( ) == null ) {
                return;
            }
            // Stepping back: the old predecessor becomes the selection, then its own predecessor
            // is fetched.
            this.setRevisaoSelecionada ( this.getRevisaoAnterior ( ) );
            // Clearing first means that if the facade call throws, the selection has no
            // predecessor, instead of the same revision sitting on both sides.
            this.setRevisaoAnterior ( null );
            this.setRevisaoAnterior ( this.getConsultaLogFacade ( ).revisaoAnterior ( this.getRevisaoSelecionada ( ) ) );
            // Alignment runs only after both sides are settled, because it rewrites the detail
            // lists of both revisions.
            this.completaRevisoesCompostas ( );
        }
        catch (Exception e) {
            this.getMsgService ( ).exception ( e );
        }
    }


    /**
     * Seleciona a proxima revisão.
     */
    public void selecionaProximaRevisao() {
        try {
            // With no selection there is no revision to advance from, so nothing changes.
            if ( this.getRevisaoSelecionada ( ) == null ) {
                return;
            }
            this.setRevisaoAnterior ( this.getRevisaoSelecionada ( ) );
            // Mirrors stepping back: the selection moves into the predecessor slot and is nulled,
            // so a failing facade call leaves only the predecessor set.
            this.setRevisaoSelecionada ( null );
            this.setRevisaoSelecionada ( this.getConsultaLogFacade ( ).proximaRevisao ( this.getRevisaoAnterior ( ) ) );
            this.completaRevisoesCompostas ( );
        }
        catch (Exception e) {
            this.getMsgService ( ).exception ( e );
        }
    }


    /**
     * Devolve a descrição do parâmetro, ou a própria chave se não houver
     * descrição.
     * 
     * @param parametro um {@link Parametro}
     * @return uma {@link String}
     */
    public String descreveParametro(Parametro parametro) {
        // A null parameter or key yields null without consulting the descriptor.
        if ( parametro == null || parametro.getChave ( ) == null ) {
            return null;
        }
        // The descriptor is fetched only after the null check, so a missing descriptor raises
        // ConfigurationException only when a real key is described.
        return StringUtil.coalesce ( this.getDescritorParametros ( ).descreve ( parametro.getChave ( ) ), parametro.getChave ( ) );
    }


    /**
     * Completa as omições de revisores no registro e na revisão anterior. Se um
     * registro foi inserido ou removido incorrera em diferenças estruturais que
     * deverão ser tratadas na tela. Este procedimento cria os placeholders
     * necessários para resolver as diferenças.
     * <p>
     * No final deste método os registros {@code anterior} e {@code selecionada}
     * terão as mesmas coleções do próprio registro.
     */
    private void completaRevisoesCompostas() {
        DadoRevisao anterior = this.getRevisaoAnterior ( );
        DadoRevisao selecionada = this.getRevisaoSelecionada ( );
        // Both detail lists are later cleared and refilled in place, so both must exist.
        if ( anterior == null || selecionada == null || anterior.getDetalhes ( ) == null || selecionada.getDetalhes ( ) == null ) {
            return;
        }
        // Keyed by the id of each detail's value; chave holds the predecessor's detail and valor
        // the selection's. LinkedHashMap keeps the selection's order first, then the ids found
        // only in the predecessor.
        Map<Long, ChaveValorImpl<DadoRevisao, DadoRevisao>> mapaRevisoes = new LinkedHashMap<Long, ChaveValorImpl<DadoRevisao, DadoRevisao>> ( );
        for (DadoRevisao rev : selecionada.getDetalhes ( )) {
            // A duplicate id in the selection keeps only the last detail with that id.
            mapaRevisoes.put ( rev.getValor ( ).getId ( ), new ChaveValorImpl<DadoRevisao, DadoRevisao> ( null, rev ) );
        }
        for (DadoRevisao rev : anterior.getDetalhes ( )) {
            Long id = rev.getValor ( ).getId ( );
            ChaveValorImpl<DadoRevisao, DadoRevisao> cv = mapaRevisoes.get ( id );
            // An id absent from the selection gets a pair whose valor stays null, marking a detail
            // present only in the predecessor.
            if ( cv == null ) {
                cv = new ChaveValorImpl<DadoRevisao, DadoRevisao> ( );
                mapaRevisoes.put ( id, cv );
            }
            cv.setChave ( rev );
        }
        // Example: selection ids 1,2 and predecessor ids 2,3 give map order 1,2,3. The predecessor
        // is refilled with a placeholder for 1 plus its own 2 and 3, and the selection with its
        // own 1 and 2 plus a placeholder for 3, so both lists have three entries aligned by
        // position.
        anterior.getDetalhes ( ).clear ( );
        selecionada.getDetalhes ( ).clear ( );
        for (ChaveValor<DadoRevisao, DadoRevisao> cv : mapaRevisoes.values ( )) {
            // Each list takes its own detail when present, otherwise a placeholder built from the
            // other side's id.
            anterior.getDetalhes ( ).add ( this.usaOuCriaPlaceHolder ( cv.getChave ( ), cv.getValor ( ), anterior.getRevisao ( ) ) );
            selecionada.getDetalhes ( ).add ( this.usaOuCriaPlaceHolder ( cv.getValor ( ), cv.getChave ( ), selecionada.getRevisao ( ) ) );
        }
    }


    /**
     * @return {@code primario}, ou um placeholder criado a partir de
     *         {@code secundario} quando {@code primario} for {@code null}.
     */
    private DadoRevisao usaOuCriaPlaceHolder(DadoRevisao primario, DadoRevisao secundario, RevisaoEntidade revisao) {
        // An existing detail is returned unchanged; the id-only copy is built only for a missing
        // side.
        if ( primario != null ) {
            return primario;
        }
        primario = new DadoRevisao ( );
        primario.setRevisao ( revisao );
        try {
            // The placeholder is a fresh instance of the other side's value class, made through
            // its no-argument constructor, carrying only the id so rows pair up while every other
            // field keeps its default.
            primario.setValor ( secundario.getValor ( ).getClass ( ).newInstance ( ) );
            primario.getValor ( ).setId ( secundario.getValor ( ).getId ( ) );
        }
        catch (InstantiationException e) {
            // If the class cannot be instantiated, the warning is logged and the placeholder is
            // returned with no value set.
            logger.warn ( "Erro ao criar placeholder para " + secundario.getValor ( ).getId ( ), e );
        }
        catch (IllegalAccessException e) {
            logger.warn ( "Erro ao criar placeholder para " + secundario.getValor ( ).getId ( ), e );
        }
        return primario;
    }


    @Override
    protected void efetuaFiltragem() {
        // The selection is cleared before validation, so even a rejected search removes the
        // previously shown revision pair.
        this.limpaSelecao ( );
        if ( NullUtil.isEmpty ( this.getFiltro ( ).getClasseEntidade ( ) ) ) {
            // The ValidationException propagates to the caller instead of being reported here, and
            // the inherited search does not run.
            throw new ValidationException ( "O campo registro é obrigatório para efetuar a consulta." );
        }
        super.efetuaFiltragem ( );
    }


    private ConsultaLogFacade getConsultaLogFacade() {
        // Casts the inherited facade; a facade of another type fails with ClassCastException on
        // first use.
        return (ConsultaLogFacade) this.getFachada ( );
    }


    public Descritor<String> getDescritorParametros() {
        // Failing with ConfigurationException makes a missing injection visible at the first
        // description instead of as a null dereference.
        if ( this.descritorParametros == null ) {
            throw new ConfigurationException ( "Descritor de parâmetros não informado." );
        }
        return this.descritorParametros;
    }


    /**
     * Injected from the resource named parametroBO.
     */
    @Resource ( name = "parametroBO" )
    public void setDescritorParametros(Descritor<String> descritorParametros) {
        this.descritorParametros = descritorParametros;
    }
}
