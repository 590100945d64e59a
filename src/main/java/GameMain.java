import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point that shows the game canvas. Help and About share a single form, and only one of them
 * can exist at a time.
 */
public class GameMain extends MIDlet implements CommandListener {
    public GameCanvas2 game;

    public Form infoForm;

    public Command backCommand;
    public Command selectCommand;

    public SoundPlayer sound = new SoundPlayer();
    public String smsPort;

    public String smsContent;

    public GameMain() {
        this.sound.setSoundEnabled(false);
        this.display = Display.getDisplay(this);
        this.game = new GameCanvas2(this);
        // getAppProperty returns null for an attribute the descriptor lacks.
        this.smsPort = getAppProperty("Joyes-SMS-Port");
        getAppProperty("Joyes-SMS-Price");
        this.smsContent = getAppProperty("Joyes-SMS-Content");
        // Appending to a null string yields text starting with "null", so a missing content
        // attribute still produces a value here.
        this.smsContent += System.getProperty("microedition.platform");
    }

    public void startApp() {
        show(this.game);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Does nothing while a form already exists. The form is built again only after Back has
     * cleared it in commandAction.
     */
    public final void showHelp() {
        if (this.infoForm == null) {
            this.backCommand = new Command("Назад", Command.BACK, 0);
            // commandAction handles only Back, so choosing this empty-label command changes
            // nothing.
            this.selectCommand = new Command("", Command.SCREEN, 0);
            this.infoForm = new Form("Помощь");
            this.infoForm.append("Огненая Экспедиция: помощь\n");
            this.infoForm.append("Левый софт: Выбор\n");
            this.infoForm.append("Правый софт: Сброс\n");
            this.infoForm.append("Центр и 5 - выбор и атака\n");
            this.infoForm.append("кнопки 2,4,6,8-вверх,вниз,влево,вправо\n");
            this.infoForm.append("Вверх, вниз, Влево,Вправо\n");
            this.infoForm.append("вооружение:\n");
            this.infoForm.append("Боец-космический воин\n");
            this.infoForm.append("загрузка-космо вооружений\n");
            this.infoForm.append("Доктор-космический врач\n");
            this.infoForm.append("автомобильное-космическое \n");
            this.infoForm.append("броневик-вооруженный, атака\n");
            this.infoForm.append("колесница-космичекая повозка\n");
            this.infoForm.append("большая пушка-космос ружьё\n");
            this.infoForm.append("ракетное артиллерийское-вооружение\n");
            this.infoForm.append("Ack-ack-Возушная атака\n");
            this.infoForm.append("самолет-воздушный истребитель\n");
            this.infoForm.append("бомсамолет-транспортный\n");
            this.infoForm.append("Боевой Самолёт-атака\n");
            this.infoForm.append("океанская лодка-атака\n");
            this.infoForm.append("Фригат-атака\n");
            this.infoForm.append("СвинЛодка-Атака\n");
            this.infoForm.append("игра машиной\n");
            this.infoForm.append("сохранитесь перед выходом\n");
            this.infoForm.append("получаете золото-когда убиваете врага\n");
            this.infoForm.append("экономика-использование золота\n");
            this.infoForm.addCommand(this.backCommand);
            this.infoForm.addCommand(this.selectCommand);
            this.infoForm.setCommandListener(this);
            show(this.infoForm);
        }
    }

    public final void showAbout() {
        if (this.infoForm == null) {
            this.backCommand = new Command("Назад", Command.BACK, 0);
            this.selectCommand = new Command("", Command.SCREEN, 0);
            this.infoForm = new Form("О Игре");
            this.infoForm.append("Перевод на русский: @translator.\nКомментарии по переводу, ICQ: 123456789.\nПоддержите проект! WMR: R000000000000.\nКомпания саздатель: Example Studio! Все права защищены.");
            this.infoForm.append("Если Вы имеете любые вопросы или предложения, пожалуйста войдите на website\n");
            this.infoForm.append("www.examplestudio.example\n");
            this.infoForm.append("чтобы найти ответ напишите на email\n");
            this.infoForm.append("support@examplestudio.example,\n");
            this.infoForm.append("Мы будем всегда Вам Рады!\n");
            this.infoForm.addCommand(this.backCommand);
            this.infoForm.addCommand(this.selectCommand);
            this.infoForm.setCommandListener(this);
            show(this.infoForm);
        }
    }

    /**
     * Back discards the form so the next Help or About builds a fresh one. It returns to the
     * canvas when its menu is shown, otherwise to the progress screen.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == this.backCommand) {
            this.infoForm = null;
            this.backCommand = null;
            if (this.game.menuShown) {
                show(this.game);
            } else show(this.game.progress);
        }
    }

    public final void show(Displayable d) {
        this.display.setCurrent(d);
    }

    /**
     * The sound is stopped before notifyDestroyed, because the MIDlet does not run again after
     * that call.
     */
    public final void exit() {
        this.sound.stop();
        destroyApp(true);
        notifyDestroyed();
    }

    public Display display;
}
