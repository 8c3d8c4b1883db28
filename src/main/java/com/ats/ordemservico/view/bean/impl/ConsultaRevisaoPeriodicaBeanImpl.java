/*
 * Backs a periodic-revision query screen with master-detail rows and print or export output.
 * getFiltro fills defaults on every read: the user's branch, the current month and year, and
 * invoiced-only set to true. efetuaFiltragem checks that month and year are present before
 * querying and reports any failure through the message service instead of throwing. getModelos
 * builds the vehicle-model choices for the selected brand and keeps them until the brand changes.
 * imprimir puts the loaded rows into the filter and passes it to the print dialog bean.
 * Collaborators are injected through setters, and their getters throw ConfigurationException when
 * one was not set.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import javax.faces.model.SelectItem;

@SuppressWarnings("unchecked")
public class ConsultaRevisaoPeriodicaBeanImpl<Filtro extends RevisaoPeriodicaFilter>

extends ConsultaDetalhavelBeanImpl<Filtro, RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe> {

    private static final long serialVersionUID = -1973613246323085959L;

    private DialogoImpressaoBean<RevisaoPeriodicaFilter> relatorioBean;
    private AcessoService<Permissao> acessoServ;
    private ModeloBO<Modelo> modeloBO;
    private ArrayList<SelectItem> modelos;
    /**
     * Id of the brand whose models are held in modelos; it is Long.MIN_VALUE after a read with no
     * brand.
     */
    private Long marcaSelecionada;

    @Override
    protected void efetuaFiltragem() {
        // Validation and query errors are both caught and shown as messages; when validation fails
        // the superclass query is not run.
        try {
            validaFiltro();
            super.efetuaFiltragem();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    private void validaFiltro() {
        // The first valida runs before the month and year getters, so a null mesAno is reported
        // instead of causing a NullPointerException.
        new ValidationDSL()
            .naoNulo("Retorno previsto", getFiltro().getMesAno())
                .valida()
            .naoNulo("Mês de retorno previsto", getFiltro().getMesAno().getMes())
            .naoNulo("Ano de retorno previsto", getFiltro().getMesAno().getAno())
            .valida();
    }

    @Override
    public Filtro getFiltroParaSalvar() {

        RevisaoPeriodicaFilter filtroParaSalvar = new RevisaoPeriodicaFilter();
        // Every property except "dados" is copied, so the saved filter never carries the result
        // rows that imprimir puts into the live filter.
        ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, new String[] {"dados"});
        return (Filtro)filtroParaSalvar;
    }

    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        // Only a null branch array gets the default; an empty array is left as it is.
        if (filtro.getFiliais() == null) {
            filtro.setFiliais(new Filial[] {getAcessoServ().getFilial()});
        }
        if (filtro.getMesAno() == null) {
            Calendar c = Calendar.getInstance();
            filtro.setMesAno(new AnoMes());
            // Calendar.MONTH counts from zero, so March yields 2 and is stored as 3.
            filtro.getMesAno().setMes(c.get(Calendar.MONTH) + 1);
            filtro.getMesAno().setAno(c.get(Calendar.YEAR));
        }
        // A null invoiced-only flag becomes true; a value already set is kept.
        filtro.setApenasFaturado(NullUtil.booleanNotNull(filtro.getApenasFaturado(), true));
        return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }

    public String getNomeCidade() {
        if (getFiltro().getCidade() != null) {
            return NullUtil.stringNotNull(getFiltro().getCidade().getNome());
        }
        return "";
    }

    public void setNomeCidade(String nomeCidade) {

    }

    public ArrayList<SelectItem> getModelos() {
        Marca marca = getFiltro().getMarcaVeiculo();
        // The model list is rebuilt only when the selected brand id differs from the cached one,
        // so repeated getter calls during one page render reuse the same list.
        if (marca != null && !NullUtil.longNotNull(marcaSelecionada).equals(marca.getId())) {
            modelos = new ArrayList<SelectItem>();
            marcaSelecionada = marca.getId();
            // This local collection shadows the field; the loop below adds to the field through
            // this.modelos.
            Collection<Modelo> modelos = getModeloBO().buscaModelosPorMarca(marca);
            for (Modelo modelo : NullUtil.collectionNotNull(modelos)) {
                // Each choice uses the model id as a string for its value and the model name for
                // its label.
                this.modelos.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
            }
        } else if (marca == null) {
            marcaSelecionada = Long.MIN_VALUE;
            modelos = new ArrayList<SelectItem>();
        }
        return modelos;
    }

    public void pdf() {
        // Each export action passes its format code to imprimir: PDF, RTF for Word, and XLS for
        // Excel.
        imprimir("PDF");
    }
    public void word() {
        imprimir("RTF");
    }
    public void excel() {
        imprimir("XLS");
    }

    public void imprimir(String formato) {
        try {
            // Printing requires both a completed query and at least one loaded row.
            if (!getConsultou() || (getDadosConsulta() == null || getDadosConsulta().size() <= 0)) {
                throw new ValidationException("Não existem dados consultados a serem impressos.");
            }
            // The rows travel to the report inside the live filter, which is why
            // getFiltroParaSalvar leaves "dados" out.
            getFiltro().setDados(getDadosConsulta());
            getRelatorioBean().setFormato(formato);
            getRelatorioBean().setFiltro(getFiltro());
            getRelatorioBean().baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public AcessoService<Permissao> getAcessoServ() {
        // The collaborator getters fail fast, so a missing injection shows up at first use.
        if (acessoServ == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public ModeloBO<Modelo> getModeloBO() {
        if (modeloBO == null) {
            throw new ConfigurationException("ModeloBO não foi configurado.");
        }
        return modeloBO;
    }

    public void setModeloBO(ModeloBO<Modelo> modeloBO) {
        this.modeloBO = modeloBO;
    }

    public DialogoImpressaoBean<RevisaoPeriodicaFilter> getRelatorioBean() {
        if (relatorioBean == null) {
            throw new ConfigurationException("RelatorioBean não foi configurado.");
        }
        return relatorioBean;
    }

    public void setRelatorioBean(DialogoImpressaoBean<RevisaoPeriodicaFilter> relatorioBean) {
        this.relatorioBean = relatorioBean;
    }
}
