/*
 * Builds JSF select items for the TipoProdutoCadastro enum and, in listaTiposProdutosPermissao,
 * removes each product-type option whose matching view permission forbids inclusion. The current
 * user's permissions are read through the access service, which must be injected through
 * setAcessoService before that method runs, or a ConfigurationException is thrown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoProdutoCadastro;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Retorna o ItemHelper utilizado na seleção do Tipo do Produto
 */
public class TipoProdutoCadastroSelectItemHelper extends EnumerationSelectItemHelper<TipoProdutoCadastro> {

    private static final long serialVersionUID = -238268310359271714L;
    private AcessoService<Permissao> acessoService;

    @Override
    public Class<TipoProdutoCadastro> getEnum() {

        return TipoProdutoCadastro.class;
    }

    /**
     * Carrega a lista dos tipos de produtos cadastros de acordo com as permissoes
     * 
     * @return List<SelectItem>
     */
    public List<SelectItem> listaTiposProdutosPermissao() {

        // Inicia variaveis
        boolean incluiProduto = true;
        boolean incluiMatPrima = true;
        boolean incluiSuprimento = true;

        // A type stays allowed unless some permission for its view has podeIncluir false, so a
        // view with no permission at all keeps its type in the list, and one denying entry among
        // several for the same view is enough to exclude it.
        for (Permissao permissao : this.getAcessoService().getUsuario().getPermissoes()) {
            if (permissao.getView().getNomeView().equals("cadastroAcabado") && !permissao.getPodeIncluir()) {
                incluiProduto = false;
            } else if (permissao.getView().getNomeView().equals("cadastroMateriaPrima") && !permissao.getPodeIncluir()) {
                incluiMatPrima = false;
            } else if (permissao.getView().getNomeView().equals("cadastroUsoConsumo") && !permissao.getPodeIncluir()) {
                incluiSuprimento = false;
            }
        }

        // The enum items come from a new, separate instance, so the access service configured here
        // is used only for the permission check above.
        TipoProdutoCadastroSelectItemHelper itensTipoProduto = new TipoProdutoCadastroSelectItemHelper();
        Collection<SelectItem> itens = itensTipoProduto.getItens();
        List<SelectItem> listaTipoProduto = new ArrayList<>();

        // Items whose value is none of the three handled constants are never added, so they are
        // dropped regardless of permissions.
        for (SelectItem item : itens) {
            if (item.getValue().equals(TipoProdutoCadastro.PRODUTO_ACABADO)) {
                if (incluiProduto) {
                    listaTipoProduto.add(item);
                }
            } else if (item.getValue().equals(TipoProdutoCadastro.MATERIA_PRIMA)) {
                if (incluiMatPrima) {
                    listaTipoProduto.add(item);
                }
            } else if (item.getValue().equals(TipoProdutoCadastro.SUPRIMENTO)) {
                if (incluiSuprimento) {
                    listaTipoProduto.add(item);
                }
            }
        }
        return listaTipoProduto;
    }

    public AcessoService<Permissao> getAcessoService() {

        // Fails fast when the service was never injected, instead of surfacing later as a
        // NullPointerException inside the permission loop.
        if (this.acessoService == null) {
            throw new ConfigurationException("O acesso service não foi configurado corretamente.");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {

        this.acessoService = acessoService;
    }
}
