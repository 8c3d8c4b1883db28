/*
 * Form helper for a LiberacaoDispositivoGestor record with three jobs. Before display and before
 * saving, it fills in a missing user and filial from the access service. In "consulta" mode it
 * renders the pojo's qrcode string as Base64 PNG text. It also asks SenhaTemporariaBossService for
 * a temporary password, stores it in senhaTemporaria and shows it in a lazily created popup. limpa
 * clears that password. The access and message service getters throw ConfigurationException when
 * those services are not set.
 */
package com.ats.mobile.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;
import com.ats.mobile.service.SenhaTemporariaBossService;
import com.barcodelib.barcode.QRCode;
import com.jidesoft.utils.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

public class LiberacaoDispositivoGestorHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends LiberacaoDispositivoGestor> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper  {

    private MessageService messageService;
    private AcessoService<Permissao> acessoService;
    private SenhaTemporariaBossService senhaTemporariaBossService;
    private RequestReference<String> qrCode;
    private String senhaTemporaria;
    private PopupHelper popupSenhaTemporaria;

    /**
     * Only null fields are filled, so a user or filial already on the record is kept.
     */
    @Override
    public void processaParaExibicao() {
        if (getPojo().getUsuario() == null) {
            getPojo().setUsuario(getAcessoService().getUsuario());
        }
        if (getPojo().getFilial() == null) {
            getPojo().setFilial(getAcessoService().getFilial());
        }
    }

    /**
     * Applies the same defaults at save time, so the record is written with user and filial
     * whenever the access service supplies them.
     */
    @Override
    public void processaParaGravacao() {
        if (getPojo().getUsuario() == null) {
            getPojo().setUsuario(getAcessoService().getUsuario());
        }
        if (getPojo().getFilial() == null) {
            getPojo().setFilial(getAcessoService().getFilial());
        }
    }

    /**
     * The pojo's qrcode string is sent to the service, and the result is shown in the popup. If
     * anything fails, including a null service or a failing exibir call, the exception is reported
     * and the password is reset to "". This keeps a failed attempt from leaving a stale password
     * behind.
     */
    public void geraSenhaTemporaria() {
        try {
            String senhaGerada = getSenhaTemporariaBossService().geraSenhaTemporaria(getPojo().getQrcode());
            setSenhaTemporaria(senhaGerada);
            getPopupSenhaTemporaria().exibir();
        } catch (Exception e) {
            getMessageService().exception(e);
            setSenhaTemporaria("");
        }
    }

    public String getQrCode() {
        // Also needs a non-null qrcode on the pojo. Without one, nothing is generated and "" is
        // returned.
        if ((qrCode == null || qrCode.get() == null) && "consulta".equals(((StandardDialogoManutencaoBean<?, ?>) getBean()).getModo()) && getPojo().getQrcode() != null) {
            try {
                QRCode barcode = new QRCode();
                // The stored qrcode string is encoded exactly as it is, with nothing added.
                barcode.setData(getPojo().getQrcode());
                barcode.setModuleSize(10);
                barcode.setTopMargin(10);
                barcode.setBottomMargin(10);
                barcode.setRightMargin(10);
                barcode.setLeftMargin(10);

                BufferedImage image = barcode.renderBarcode();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Base64.OutputStream b64 = new Base64.OutputStream(os);
                ImageIO.write(image, "png", b64);
                b64.close();
                qrCode = new RequestReference<String>(os.toString("UTF-8"));
            } catch (Exception e) {
                getMessageService().error("Falha ao gerar QR Code.");
            }
        }
        return qrCode != null && qrCode.get() != null ? qrCode.get() : "";
    }

    /**
     * Clears only the temporary password. Any cached QR code is kept.
     */
    @Override
    public void limpa() {
        senhaTemporaria = null;
    }

    public PopupHelper getPopupSenhaTemporaria() {
        if (popupSenhaTemporaria == null) {
            // Created on first access and then reused, so geraSenhaTemporaria and the view always
            // work with the same popup instance.
            popupSenhaTemporaria = new AbstractPopupHelper() {
            };
        }
        return popupSenhaTemporaria;
    }

    public String getSenhaTemporaria() {
        return senhaTemporaria;
    }

    public void setSenhaTemporaria(String senhaTemporaria) {
        this.senhaTemporaria = senhaTemporaria;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Service de message não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Service de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Unlike the other service getters, this one has no null check. A missing service shows up as
     * an exception caught in geraSenhaTemporaria.
     */
    public SenhaTemporariaBossService getSenhaTemporariaBossService() {
        return senhaTemporariaBossService;
    }

    /**
     * Injected by the resource name "senhaTemporariaBossService".
     */
    @Resource(name = "senhaTemporariaBossService")
    public void setSenhaTemporariaBossService(SenhaTemporariaBossService senhaTemporariaBossService) {
        this.senhaTemporariaBossService = senhaTemporariaBossService;
    }
}
