/*
 * Manages the item grid of a stock transfer as a master-detail helper. It adds items either one at
 * a time or as a batch of serial rows prepared by the serial helper. Before a single add it can
 * block quantities that would leave the origin branch's stock negative. It also keeps the
 * displayed available stock for the edited row, which is refreshed on alter and consult and reset
 * on clear and cancel. The serial helper's mode, master row and product are re-synced on every
 * access through getSerieHelper.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.view.helper.SerieTransferenciaHelper;
import com.ats.estoque.view.helper.TransferenciaItemMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.Collection;

public class TransferenciaEstoqueItemMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends TransferenciaEstoque, PojoTabela extends TransferenciaEstoqueItem>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements TransferenciaItemMestreDetalheHelper<Bean, Pojo, PojoTabela>
{
    private static final long serialVersionUID = 6352892896518702115L;

    private SerieTransferenciaHelper serieHelper;

    private ItemCadastroFacade<Item> itemFacade;

    private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;

    private ParametroTransferenciaEstoque parametroTransferenciaEstoque;

    private AcessoService<Permissao> acessoService;

    /**
     * Available stock for the row being edited. limpa and cancelar reset it to null, and the
     * getter turns null into 0.0.
     */
    public Double estoqueItem;

    /**
     * When the serial helper holds no serial rows, the edited row is validated and added by the
     * base class. Otherwise the helper's serial rows are appended to the items directly, skipping
     * valida. Both paths end in limpa, so the serial selection is discarded after use.
     */
    @Override
    public String incluir()
    {
        try
        {
            if(NullUtil.isEmpty(getSerieHelper().getSeriaisTransferencia()))
            {
                valida();
                super.incluir();
            }
            else
            {
                getItens().addAll((Collection) getSerieHelper().getSeriaisTransferencia());
            }
            limpa();
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
        }

        return null;
    }

    /**
     * The negative-stock check runs only when the parameter forbids negative transfers. It sums
     * the converted quantity of other rows with the same product and grade, excluding any row
     * whose id matches the edited row and, in ALTERACAO, the selected row by identity. For
     * example, two existing rows of 3 and 2 for that product and grade pass 5.0 to the BO
     * alongside the new row. The messages the BO collects are then run through
     * ValidationDSL.valida.
     */
    @Override
    protected void valida()
    {
        super.valida();
        if(!getParametroTransferenciaEstoque().getTransfEstNegativo())
        {
            ListaMensagens msg = new ListaMensagens();

            Double qtdeOutrosItensRepetidos = 0.0;
            for(TransferenciaEstoqueItem itTransf : NullUtil.collectionNotNull(getItens()))
            {
                if(!NullUtil.longNotNull(itTransf.getId()).equals(getPojoTabela().getId())
                        && !(ModoCadastro.ALTERACAO.equals(getModo()) && itTransf == getPojoSelecionado())
                        && itTransf.getProduto().equals(getPojoTabela().getProduto()) &&
                        itTransf.getGrade().equals(getPojoTabela().getGrade()))
                {
                    qtdeOutrosItensRepetidos += itTransf.getQuantidadeConvertida();
                }
            }
            getTransferenciaEstoqueBO().validaTransferenciaEstoqueNegativo(getPojoTabela(), getAcessoService().getFilial(), msg, qtdeOutrosItensRepetidos);
            new ValidationDSL(msg).valida();
        }
    }

    /**
     * The serial helper is cleared before super.limpa, so product and serial choices do not carry
     * over to the next row.
     */
    @Override
    public void limpa()
    {
        getSerieHelper().setProdutoAtual(null);
        getSerieHelper().setSeriaisTransferencia(null);
        setEstoqueItem(null);
        super.limpa();
    }

    /**
     * The grid shows up to 9 lines by default.
     */
    public int getDefaultMaximoLinhas()
    {
        return 9;
    }

    /**
     * Removal is refused while geradaPeloPdvEmOutraFilial is true, and the refusal is shown as a
     * message with a null return.
     */
    @Override
    public String excluir()
    {
        try
        {
            new ValidationDSL().verdadeiro("Identificamos que a origem da transferência de estoque é proveniente do PDV e não é possível excluir o item.", !geradaPeloPdvEmOutraFilial()).valida();
            return super.excluir();
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
            return null;
        }
    }

    /**
     * Stock is recalculated after the base class loads the selected row into the edit area.
     */
    @Override
    public String alterar()
    {
        try
        {
            super.alterar();
            calculaEstoqueDisponivel();
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    public String consultar()
    {
        try
        {
            super.consultar();
            calculaEstoqueDisponivel();
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    public String cancelar()
    {
        try
        {
            super.cancelar();

            setEstoqueItem(null);
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
        }
        return null;
    }

    /**
     * True when a row is selected and the transfer has at least one solicitation. Branches are not
     * compared.
     */
    private Boolean geradaPeloPdvEmOutraFilial()
    {
        if(getPojoSelecionado() != null && !NullUtil.isEmpty(getPojo().getSolicitacoes()))
        {
            return true;
        }
        return false;
    }

    /**
     * Works only when the row's product is a Produto, reloading it by code to read its grade
     * relationships. Products without grades leave estoqueItem unchanged. When no grade is chosen,
     * the first relationship is written into the row, and then stock is read at the origin branch.
     */
    public void calculaEstoqueDisponivel()
    {
        if(getPojoTabela().getProduto() != null)
        {
            Produto produto = getPojoTabela().getProduto() instanceof Produto ?
                    (Produto) getItemFacade().buscaPeloCodigo(getPojoTabela().getProduto().getCodigo()) : null;

            if(produto != null && produto.getRelacionamentosGrade() != null && !produto.getRelacionamentosGrade().isEmpty())
            {
                if(getPojoTabela().getGrade() != null)
                {
                    setEstoqueItem(getItemFacade().getEstoque(getPojo().getFilialOrigem(), getPojoTabela().getProduto(), getPojoTabela().getGrade()));
                }
                else
                {

                    getPojoTabela().setGrade(produto.getRelacionamentosGrade().get(0));
                    setEstoqueItem(getItemFacade().getEstoque(getPojo().getFilialOrigem(), getPojoTabela().getProduto(), getPojoTabela().getGrade()));
                }
            }
        }
    }

    /**
     * Outside ALTERACAO and CONSULTA this is always false. With no row selected, isUsaSerial
     * returns true, so this is also false.
     */
    public Boolean getEnabledSerie()
    {
        if(getModo().equals(ModoCadastro.ALTERACAO) || getModo().equals(ModoCadastro.CONSULTA))
        {
            return !isUsaSerial();
        }
        else
        {
            return false;
        }
    }

    /**
     * Also true when the grid is in CONSULTA while the outer form is not in "consulta" mode.
     */
    public Boolean getSerialEnabled()
    {
        return (isDadosEnabled() || (getModo().equals(ModoCadastro.CONSULTA)
                && !((StandardDialogoManutencaoBean) getBean()).getModo().equals("consulta")));
    }

    /**
     * With no selected row this returns true. A selected row without a product gives false, and a
     * null serial flag counts as false.
     */
    public Boolean isUsaSerial()
    {
        if(getPojoSelecionado() == null)
        {
            return true;
        }

        Boolean retorno = false;

        if(getPojoSelecionado().getProduto() != null)
        {
            retorno = NullUtil.booleanNotNull(getPojoSelecionado().getProduto().getUsaSerial());
        }

        return retorno;
    }

    public Double getEstoqueItem()
    {
        if(estoqueItem == null)
        {
            estoqueItem = 0.0;
        }
        return estoqueItem;
    }

    public void setEstoqueItem(Double estoqueItem)
    {
        this.estoqueItem = estoqueItem;
    }

    /**
     * Each call pushes current state into the helper. It is editable unless the mode is null or
     * CONSULTA, it gets the edited row as master and its product, and it gets the inclusion flag.
     * Unlike the other getters, an unset helper returns null instead of throwing.
     */
    public SerieTransferenciaHelper getSerieHelper()
    {
        if(serieHelper != null)
        {
            serieHelper.setEditavel(getModo() != null && !getModo().equals(ModoCadastro.CONSULTA));
            serieHelper.setMestre(getPojoTabela());
            serieHelper.setProdutoAtual(getPojoTabela().getProduto());
            serieHelper.setModoInclusao(getModo() != null && getModo().equals(ModoCadastro.INCLUSAO));
        }

        return serieHelper;
    }

    public void setSerieHelper(SerieTransferenciaHelper serieHelper)
    {
        this.serieHelper = serieHelper;
    }

    /**
     * Throws ConfigurationException when no item facade was injected.
     */
    public ItemCadastroFacade<Item> getItemFacade()
    {
        if(itemFacade == null)
        {
            throw new ConfigurationException("Fachada de itens não configurada");
        }
        return itemFacade;
    }

    public void setItemFacade(ItemCadastroFacade<Item> itemFacade)
    {
        this.itemFacade = itemFacade;
    }

    public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO()
    {
        if(transferenciaEstoqueBO == null)
        {
            throw new ConfigurationException("TransferenciaEstoqueBO não configurado.");
        }
        return transferenciaEstoqueBO;
    }

    public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO)
    {
        this.transferenciaEstoqueBO = transferenciaEstoqueBO;
    }

    public ParametroTransferenciaEstoque getParametroTransferenciaEstoque()
    {
        return parametroTransferenciaEstoque;
    }

    public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque)
    {
        this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
    }

    public AcessoService<Permissao> getAcessoService()
    {
        if(acessoService == null)
        {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService)
    {
        this.acessoService = acessoService;
    }
}
