/*
 * Backs the dialog that chooses which users may authorize order invoicing. The selection is kept
 * as a Usuario array, loaded lazily from the comma-separated id list stored in ParametroAutFat.
 * Confirming first checks that a selection exists and then writes the chosen ids back as a
 * comma-separated string. Cancelling leaves the parameter untouched.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.representacao.dinamico.ParametroAutFat;
import com.ats.representacao.view.bean.ParametroPermissaoAutFatBean;

public class ParametroPermissaoAutFatBeanImpl extends AbstractDialogoBean
        implements ParametroPermissaoAutFatBean {

    private static final long serialVersionUID = 7246091671262448774L;

    /**
     * Holds the stored id list. It must be set before the selection is first read, because loading
     * the selection reads it.
     */
    private ParametroAutFat parametroAutFat;

    private UsuarioBO<Usuario> usuarioBO;
    /**
     * Null until it is first read or set; getSelecaoUsuarios loads it from the stored ids.
     */
    private Usuario[] selecaoUsuarios;


    // Determinadores de navegacao ------------------------------------
    private static String RETORNO_CONFIRMAR = "confirmar";
    private static String RETORNO_CANCELAR = "cancelar";

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    protected String executaConfirmacao() {
        try {
            // Validation runs first, so an empty selection never overwrites the stored ids.
            this.valida();
            this.atribuiValor();
            return RETORNO_CONFIRMAR;

        } catch (Exception e) {
            // On failure the message is shown, and the null outcome keeps the dialog open.
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String executaCancelamento() {

        return RETORNO_CANCELAR;
    }


    @Override
    public void atribuiValor() {
        if (this.getSelecaoUsuarios() != null) {
            StringBuilder idUsuarios = new StringBuilder();
            for (int i = 0; i < this.getSelecaoUsuarios().length; i++) {
                // A comma goes before every id except the first; for example, ids 3 and 7 give
                // "3,7".
                if (this.getSelecaoUsuarios()[i] == null) {
                    continue;
                }
                idUsuarios.append(idUsuarios.length() > 0 ? "," : "");
                idUsuarios.append(this.getSelecaoUsuarios()[i].getId());
            }
            // The joined string replaces the previously stored list entirely.
            this.getParametroAutFat().setIdUsuarios(idUsuarios.toString());
        }else
            return;
    }

    @Override
    public void valida() {
        // ValidationDSL raises when the condition is false, that is, when NullUtil considers the
        // selection empty.
        new ValidationDSL().verdadeiro("E necessario escolher ao menos um usuarios para que tenha a permissão de autorizar o faturamento dos pedidos.",  !NullUtil.isEmpty(this.getSelecaoUsuarios())).valida();
    }

    /**
     * @return parametroAutFat
     */
    public ParametroAutFat getParametroAutFat() {
        return this.parametroAutFat;
    }

    /**
     * @param parametroAutFat parametroAutFat.
     */
    public void setParametroAutFat(final ParametroAutFat parametroAutFat) {
        this.parametroAutFat = parametroAutFat;
    }


    /**
     * @return selecaoUsuarios
     */
    public Usuario[] getSelecaoUsuarios() {
        // Loaded only once; later reads return the cached array until setSelecaoUsuarios replaces
        // it.
        if(this.selecaoUsuarios == null){
            this.selecaoUsuarios = preencheUser();
        }


        return this.selecaoUsuarios;
    }


    public Usuario[] preencheUser() {
        // The result has at least length 50, and slots beyond the stored ids stay null.
        Usuario[] user = new Usuario[50];
        String userSalvos = this.getParametroAutFat().getIdUsuarios();
        if(!NullUtil.isEmpty(userSalvos)){
            String[] ids = userSalvos.split(",");
            user = new Usuario[Math.max(user.length, ids.length)];
            int count = 0;
            for (String id : ids) {
                // Each stored id is parsed as a Long and looked up through usuarioBO, so "3,7"
                // fills slots 0 and 1. A non-numeric id throws a NumberFormatException.
                user[count] = this.getUsuarioBO().buscaPeloId(new Long(id));
                count++;
            }
            return user;
        }

        // With no stored ids, every slot of the array is null.
        return user;
}

    /**
     * @param selecaoUsuarios selecaoUsuarios.
     */
    public void setSelecaoUsuarios(final Usuario[] selecaoUsuarios) {
        this.selecaoUsuarios = selecaoUsuarios;
    }

    /**
     * @return usuarioBO
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
        return this.usuarioBO;
    }

    /**
     * @param usuarioBO usuarioBO.
     */
    public void setUsuarioBO(final UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }




}
