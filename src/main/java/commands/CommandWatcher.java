/*
 * Handles the /watcher command. After a permission check, the first argument picks either the help
 * text or the combine subcommand, and help is shown when there are no arguments. The combine path
 * turns each remaining argument into a .txt file in the data folder and keeps only those that
 * exist. It then tells the sender which files it found and, when at least two remain, has
 * FileManager merge them into one file ordered by date.
 */
package commands;

import static plugin.Permissions.combinePerm;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import utils.FileManager;
import utils.ListSet;

public class CommandWatcher implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders without combinePerm get only the refusal message, even for help.
		if (sender.hasPermission(combinePerm)) {
			if (args.length >= 1) {
				// A first argument that is not combine, help or ? gets no reply.
				if (args[0].equalsIgnoreCase("combine")) combineSubCommand(sender, args);
				else if (args[0].equalsIgnoreCase("help") || args[0].equals("?")) helpSubCommand(sender);
			} else helpSubCommand(sender);
		} else sender.sendMessage(ChatColor.RED + "You dont have the permission to access that command.");

		// Returning true in every case keeps Bukkit from also printing the command's usage text.
		return true;
	}

	private void helpSubCommand(CommandSender sender) {
		sender.sendMessage(ChatColor.BLUE + "---===[Watcher]===---");
		sender.sendMessage(ChatColor.GRAY + "Whatever parameter is in [] is an optional parameter.");
		sender.sendMessage(ChatColor.GRAY + "Whatever parameter is in <> is a necessary parameter.");
		sender.sendMessage(ChatColor.GRAY + "Three dots (...) indicate that the given parameters can be as many as you want (that also makes them optional).");
		sender.sendMessage(ChatColor.BLUE + "/watcher " + "combine" + " <filename1> <filename2> [filename3] ...");
		sender.sendMessage(ChatColor.GRAY + "   Combine 2 or more files togather to produce an easy readable file.");
		sender.sendMessage(ChatColor.GRAY + "   The ending file will be sorted by date.");
		sender.sendMessage(ChatColor.BLUE + "---------------------");
	}

	private void combineSubCommand(CommandSender sender, String[] args) {
		ListSet<File> fileNames = new ListSet<>();

		// Every argument equal to combine (ignoring case) is dropped, not only the first. Each
		// other name gets .txt appended, so "/watcher combine Steve Alex" looks up Steve.txt and
		// Alex.txt. Names that resolve outside the data folder come back null and are skipped, as
		// are missing files.
		Arrays.asList(args).stream()
				.filter(e -> !e.equalsIgnoreCase("combine"))
				.map(e -> FileManager.getFileFromDataFolder(e + ".txt"))
				.filter(e -> e != null && e.exists())
				.forEach(file -> fileNames.add(file));

		if (!fileNames.isEmpty()) {
			// send player files found
			sender.sendMessage(ChatColor.BLUE + "Files found: " + fileNames.stream()
					.map(e -> e.getName())
					.collect(Collectors.joining(ChatColor.BLUE + "," + ChatColor.GREEN, ChatColor.GREEN + "[", "]" + ChatColor.BLUE)));

			// A single found file lands in the "Not enough files" branch, since a merge needs at
			// least two.
			if (fileNames.size() >= 2) try {
				// send player the new file name
				sender.sendMessage(ChatColor.BLUE + "Combination was successfull. Results in: " + ChatColor.GREEN + FileManager.combine(fileNames).getPath());
			} catch (IOException e) {
				sender.sendMessage(ChatColor.RED + "Something went wrong check console.");
				e.printStackTrace();			}
			else sender.sendMessage(ChatColor.RED + "Not enough files given.");
		} else sender.sendMessage(ChatColor.BLUE + "Wrong syntax. Type /watcher combine <filename1> <filename2> [filename3] ...");
	}
}
