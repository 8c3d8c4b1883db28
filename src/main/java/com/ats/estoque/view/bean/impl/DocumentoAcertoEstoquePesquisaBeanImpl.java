/*
 * Search screen for stock adjustment documents. Resetting the search seeds the filter with the
 * logged-in branch, no document number and a one-day period on the access date, then recomputes
 * whether the other filter fields are locked. Running a query posts an info message when nothing
 * matches. Deletion checks permission, deletes through the injected facade and re-runs the filter.
 * Editing is refused with an error message.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

public class DocumentoAcertoEstoquePesquisaBeanImpl<Pojo extends DocumentoAcertoEstoque,Filtro extends DocumentoAcertoEstoqueFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo,Filtro>  {

    private static final long serialVersionUID = 4808373706405040864L;

    /**
     * Set through the setter. The getter throws ConfigurationException while it is unset, and
     * inside excluir that exception is caught and shown as a message.
     */
    private CadastroFacade<Pojo> cadastroFacade;
    
    private Boolean desabilitaDemaisCampos;
    
    @Override
    public Boolean getConsultou() {
        return true;
    }

    @Override
    public String alterar(){
        getMsgService().error("Não é possível alterar um registro de entrada/saída.");
        return null;
    }
    
    private Filial getFilialLogada() {
        return getAcessoService().getFilial();
    }
        
    public String excluir() {
        try {
            // The permission check runs before the delete. Any exception from it, from the facade
            // or from the refilter is caught below and shown through the message service.
            new ValidationDSL()
                .verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
                .valida();
            getCadastroFacade().exclui(getPojoSelecionado());
            // Re-runs the current filter so the deleted row leaves the result list.
            efetuaFiltragem();
            return null;
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    @Override
    public String executaConsulta() {
        super.executaConsulta();
        if (getDadosPesquisa().isEmpty()) {
            getMsgService().info("Não há resultados para os filtros informados.");
        }
        return "";
    }

    @Override
    public String reiniciaConsulta() {
        // On the first reset there may be no filter yet, so a new base filter is created and cast
        // to the generic filter type.
        if(getFiltro() == null) {
            setFiltro((Filtro) new DocumentoAcertoEstoqueFilter());
        }
        getFiltro().setFiliais(new Filial[] { getFilialLogada() });
        getFiltro().setDocumento(null);
        // Start and end are both the access date, so an access date of the 10th gives a period
        // from the 10th to the 10th.
        getFiltro().setDataMovimento(new Periodo(getAcessoService().getDataAcesso(), getAcessoService().getDataAcesso()));
        // The document was just set to null, so this call always unlocks the other fields here.
        desabilitaCampo();
        return super.reiniciaConsulta();
    }

    public CadastroFacade<Pojo> getCadastroFacade() {
        if (cadastroFacade == null) {
            throw new ConfigurationException("CadastroFacade não foi configurado.");
        }
        return cadastroFacade;
    }

    public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }
    
    public void desabilitaCampo() {
        // A null or empty document leaves the other fields enabled. Any non-empty text, such as
        // "123", locks them.
        if (getFiltro().getDocumento() != null && !getFiltro().getDocumento().isEmpty()) {
            setDesabilitaDemaisCampos(true);
        }else {
            setDesabilitaDemaisCampos(false);
        }
    }

    
    public Boolean getDesabilitaDemaisCampos() {
        return desabilitaDemaisCampos;
    }

    
    public void setDesabilitaDemaisCampos(Boolean desabilitaDemaisCampos) {
        this.desabilitaDemaisCampos = desabilitaDemaisCampos;
    }

}
